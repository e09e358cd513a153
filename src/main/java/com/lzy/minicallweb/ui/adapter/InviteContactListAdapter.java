/*
 * Backs a contact list in which each row shows a letter header, a name, a number and photo, and a
 * checkbox for picking contacts to invite. Construction builds a letter-to-position index and
 * resets the static isSelected map to one unselected entry per position. getView draws a header
 * only where a row's letter differs from the row above, highlights the search string in red, and
 * binds the checkbox and row click. Both of those flip isSelected, report the contact through the
 * callback's addItem or deleteItem, and refresh the list so every visible checkbox is redrawn from
 * the map.
 */
package com.lzy.minicallweb.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.minicallweb.R;
import com.lzy.minicallweb.model.KaguPhones;
import com.lzy.minicallweb.ui.CallBackForInviteContactList;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class InviteContactListAdapter extends BaseAdapter {
    private List<KaguPhones> list;
    private LayoutInflater inflater;
    private Context mContext;
    private CallBackForInviteContactList mCallBack;
    /**
     * Static, so it is shared by every instance, and each construction wipes the selection made
     * through an earlier one.
     */
    public static HashMap<Integer, Boolean> isSelected;
    /**
     * Maps each letter to the position where its run starts, so a letter that appears in more than
     * one run keeps the start of its last run.
     */
    public HashMap<String, Integer> mAlphaIndexer;
    /**
     * Same length as the list, holding a letter only at the first position of each run and null at
     * every other position.
     */
    public String[] mSections;
    private String mSearchStr = "";
    private boolean isFromInviteContact = false;
    public InviteContactListAdapter(List<KaguPhones> list, Context context, CallBackForInviteContactList callBack) {
        this.list = list;
        mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        // Both calls read list, so it must already be assigned here.
        changeData();
        mCallBack = callBack;
        init();
    }

    /**
     * 初始化
     * */
    public void init() {
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * For example, the sort keys "Anna", "amy", "Bob" and "9x" give the letters A, A, B and ★.
     * That yields mSections [A, null, B, ★] and mAlphaIndexer {A:0, B:2, ★:3}.
     */
    private void changeData() {
        mAlphaIndexer = new HashMap<String, Integer>();
        mSections = new String[list.size()];

        if (list != null)
            for (int i = 0; i < list.size(); i++) {
                KaguPhones bean = list.get(i);
                String alpha = getAlpha(bean.getSort_key());
                // The first row always opens a section; each later row opens one only when its
                // letter differs from the previous row's.
                if (i == 0) {
                    mSections[0] = alpha;
                    mAlphaIndexer.put(alpha, i);
                } else {
                    KaguPhones bean2 = list.get(i - 1);
                    String alpha2 = getAlpha(bean2.getSort_key());
                    if (!alpha.equals(alpha2)) {
                        mSections[i] = alpha;
                        mAlphaIndexer.put(alpha, i);
                    }
                }
            }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.invite_contact_item, null);

            holder.tvAlpha = (TextView) convertView
                    .findViewById(R.id.tv_letters);
            holder.ivPhoto = (ImageView) convertView
                    .findViewById(R.id.iv_image);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.tvPhoneNumber = (TextView) convertView
                    .findViewById(R.id.tv_number);
            holder.rltAlpha = convertView.findViewById(R.id.linearLayout8);
            holder.cKYaoqing = (CheckBox) convertView.findViewById(R.id.check_box_contact);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.ly_invite_contact_item);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final KaguPhones contact = (KaguPhones) getItem(position);
        // A recycled view may still show the header from its last row, so the header is hidden
        // first and shown again only when it is needed.
        holder.rltAlpha.setVisibility(View.GONE);
        String curAlpha = getAlpha(contact.getSort_key());
        boolean isShow = true;
        if (position > 0) {
            KaguPhones preContact = (KaguPhones) getItem(position - 1);
            String preAlpha = getAlpha(preContact.getSort_key());
            if (preAlpha.equals(curAlpha)) {
                isShow = false;
            } else {
                isShow = true;
            }
        }
        // isShow starts true, so position 0 always gets a header; the position check adds nothing
        // beyond that.
        if (isShow || position == 0) {
            holder.rltAlpha.setVisibility(View.VISIBLE);
            TextView tv = (TextView) holder.rltAlpha
                    .findViewById(R.id.tv_letters);
            tv.setText(curAlpha);
        }

        // contains() is case-sensitive; the highlighted text keeps its case. An empty search string
        // matches every row.
        if( mSearchStr != null && contact.getDisplayName() != null && contact.getDisplayName().contains(mSearchStr)){
        	 holder.tvName.setText(Html.fromHtml(toHtmlText(contact.getDisplayName(),mSearchStr)));
        }else{
        	holder.tvName.setText(contact.getDisplayName());
        }
        if( mSearchStr != null && contact.getPhoneNum() != null && 
        		contact.getPhoneNum().contains(mSearchStr)){
        	holder.tvPhoneNumber.setText(Html.fromHtml(toHtmlText(contact.getPhoneNum(),mSearchStr)));
        }else{
        	holder.tvPhoneNumber.setText(contact.getPhoneNum());
        }
        if (contact.getHeadPhoto() != null) {
            holder.ivPhoto.setImageBitmap(contact.getHeadPhoto());
        } else {
            holder.ivPhoto.setImageResource(R.drawable.contact_head_normal);
        }

        // The old listener is detached before setChecked. Otherwise setting a recycled checkbox
        // would fire the listener of the row it last showed, which would change that row's
        // selection and call the callback for it.
        holder.cKYaoqing.setOnCheckedChangeListener(null);
        // Unboxing requires an entry for every position, which init or notifyDataChanged provides.
        holder.cKYaoqing.setChecked(isSelected.get(position));
        // position and contact are captured at bind time, so the listener acts on the row that was
        // bound when it was set.
        holder.cKYaoqing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isSelected.put(position, true);
                    InviteContactListAdapter.this.mCallBack.addItem(contact);
                } else {
                    isSelected.put(position, false);
                    InviteContactListAdapter.this.mCallBack.deleteItem(contact);
                }
                notifyDataSetChanged();
            }
        });

        // The row click edits the map directly, not the checkbox. The refresh that follows rebinds
        // the row and sets the checkbox from the map, so its listener is detached and does not
        // fire a second time.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isSelected.get(position)) {
                    isSelected.put(position, false);
                    InviteContactListAdapter.this.mCallBack.deleteItem(contact);
                } else {
                    isSelected.put(position, true);
                    InviteContactListAdapter.this.mCallBack.addItem(contact);
                }

                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Returns the trimmed key's first character uppercased when it is an ASCII letter, and ★ for
     * anything else or for a null or blank key. For example, " bob" gives "B" and "张" gives "★".
     */
    private String getAlpha(String str) {
        String result = "★";
        if (str == null) {
            return result;
        }
        if (str.trim().length() == 0) {
            return result;
        }
        result = str.trim().substring(0, 1);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(result).matches()) {
            result = result.toUpperCase();
        } else {
            result = "★";
        }
        return result;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Same rebuild as changeData. isSelected is not rebuilt, so selection stays keyed to the
     * positions from before the change; positions it lacks are added unselected.
     */
    public void notifyDataChanged(List<KaguPhones> list) {
        // Any size change must come with matching isSelected entries, which the loop below adds,
        // because getView unboxes isSelected.get(position).
        this.list = list;
        mAlphaIndexer = new HashMap<String, Integer>();
        mSections = new String[list.size()];

        if (list != null)
            for (int i = 0; i < list.size(); i++) {
                KaguPhones bean = list.get(i);
                String alpha = getAlpha(bean.getSort_key());
                if (!isSelected.containsKey(i))
                    isSelected.put(i, false);
                if (i == 0) {
                    mSections[0] = alpha;
                    mAlphaIndexer.put(alpha, i);
                } else {
                    KaguPhones bean2 = list.get(i - 1);
                    String alpha2 = getAlpha(bean2.getSort_key());
                    if (!alpha.equals(alpha2)) {
                        mSections[i] = alpha;
                        mAlphaIndexer.put(alpha, i);
                    }
                }
            }
        notifyDataSetChanged();
    }

    private class Holder {
        TextView tvAlpha;
        ImageView ivPhoto;
        TextView tvName;
        TextView tvPhoneNumber;
        View rltAlpha;
        CheckBox cKYaoqing;
        RelativeLayout contentLayout;
    }

    /**
     * This does not refresh the list, so the new string applies from the next bind; null turns
     * highlighting off.
     */
    public void setSearchStr(String searchStr){
    	mSearchStr = searchStr;
    }

    /** 把匹配的搜索词标红*/
    private String toHtmlText(String str,String searchKey){
    	// Only the first occurrence is wrapped. The caller checks contains first, so the index is
    	// never -1. For "Zhang" and "an", the index is 2, and the closing tag goes at 2 + 2 + 16 =
    	// 20, which gives "Zh<font color=red>an</font>g".
    	int index = str.indexOf(searchKey);
    	StringBuilder builder = new StringBuilder(str);
    	builder.insert(index, "<font color=red>");
    	builder.insert(searchKey.length() + index + "<font color=red>".length(), "</font>");
    	return builder.toString();
    }

    public void isFromInviteContact(boolean isFrom){
        isFromInviteContact = isFrom;
    }
}
