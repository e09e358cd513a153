/*
 * Shows contacts as rows grouped under initial-letter headers, highlights a search string in names
 * and numbers, and routes taps either to a call-selection broadcast or to an SMS invitation. The
 * constructor and notifyDataChanged both walk the list once to record where each letter group
 * starts, in mSections and mAlphaIndexer. getView works out the same grouping again for each row
 * by comparing that row's letter with the previous row's. Both use getAlpha, and groups come out
 * contiguous only if the list arrives ordered by sort key.
 */
package com.lzy.minicallweb.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.minicallweb.Const;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.model.KaguPhones;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通讯录列表适配器
 */
public class ContactListAdapter extends BaseAdapter {
	private List<KaguPhones> list;// 用于保存通讯录数据
	private Context mContext;// 上下文对象
	private LayoutInflater inflater;
	/**
	 * Maps each letter to the position where its group starts; if a letter comes back after a
	 * different one, the later start overwrites the earlier one.
	 */
	public HashMap<String, Integer> mAlphaIndexer;//存放存在的汉语拼音首字母和与之对应的列表位置  
    /**
     * Sized to the whole list, it holds a letter only at positions where a group starts and null
     * elsewhere. For sort keys "an", "ai", "bo" it holds ["A", null, "B"], while mAlphaIndexer
     * holds A→0 and B→2.
     */
    public String[] mSections;  //存放存在的汉语拼音首字母  

	public ContactListAdapter(List<KaguPhones> pList, Context context) {
		this.list = pList;
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		mAlphaIndexer = new HashMap<String, Integer>();  
        mSections = new String[list == null ? 0 : list.size()];  
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// 得到每个汉语拼音首字母  
                // 将拼音首字母都转换为大写  
				KaguPhones _KaguPhones = list.get(i);
				String _Alpha = getAlpha(_KaguPhones.getSort_key());
				// The first row always opens a group; a later row opens one only when its letter
				// differs from the previous row's.
				if (i == 0) {
					mSections[0] = _Alpha; // 存放存在的汉语拼音首字母  
                    mAlphaIndexer.put(_Alpha, i); // 存入map中，key为首字母字符串，value为首字母在listview中位置  
				} else {
					KaguPhones _KaguPhones2 = list.get(i - 1);
					String _Alpha2 = getAlpha(_KaguPhones2.getSort_key());
					if (!_Alpha.equals(_Alpha2)) {
						mSections[i] = _Alpha; 
						mAlphaIndexer.put(_Alpha, i); 
					}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _Holder = null;
		if (convertView == null) {
			_Holder = new Holder();
			convertView = inflater.inflate(R.layout.contact_item, null);
			_Holder.tvAlpha = (TextView) convertView.findViewById(R.id.tv_letters);// 字母
			_Holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_image);// 头像
			_Holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);// 姓名
			_Holder.tvPhoneNumber = (TextView) convertView.findViewById(R.id.tv_number);// 电话
			_Holder.rltAlpha = convertView.findViewById(R.id.linearLayout8);// 字母布局
			_Holder.btnYaoqing = (Button) convertView.findViewById(R.id.btn_yaoqing);// 邀请按钮
			convertView.setTag(_Holder);
		} else {
			_Holder = (Holder) convertView.getTag();
		}
		KaguPhones _KaguPhones = (KaguPhones) this.getItem(position);
		// The header is hidden first because a recycled view may still show one from the row it
		// held before.
		_Holder.rltAlpha.setVisibility(View.GONE);// 初始将字母布局隐藏
		String _CurAlpha = this.getAlpha(_KaguPhones.getSort_key());
		boolean isShow = false;// 分隔线默认不显示
		if (position > 0) {
			KaguPhones _PreKaguPhones = (KaguPhones) this.getItem(position - 1);
			String _PreAlpha = this.getAlpha(_PreKaguPhones.getSort_key());
			// 如果当前的姓名首字母和前一个相同，则分隔线隐藏，否则显示
			if (_PreAlpha.equals(_CurAlpha)) {
				isShow = false;
			} else {
				isShow = true;
			}
		}
		// This follows the same rule as the index build: row 0 or a change of letter gets a header
		// showing the current letter.
		if (isShow || position == 0) {
			_Holder.rltAlpha.setVisibility(View.VISIBLE);
			TextView _TxtAlpha = (TextView) _Holder.rltAlpha.findViewById(R.id.tv_letters);
			_TxtAlpha.setText(_CurAlpha);
		}
		// The match is case-sensitive; toHtmlText marks that same match and keeps the text's case.
		if (mSearchStr != null && _KaguPhones.getDisplayName() != null
				&& _KaguPhones.getDisplayName().contains(mSearchStr)) {
			_Holder.tvName.setText(Html.fromHtml(toHtmlText(_KaguPhones.getDisplayName(), mSearchStr)));
		} else {
			_Holder.tvName.setText(_KaguPhones.getDisplayName());
		}
		if (mSearchStr != null && _KaguPhones.getPhoneNum() != null && _KaguPhones.getPhoneNum().contains(mSearchStr)) {
			_Holder.tvPhoneNumber.setText(Html.fromHtml(toHtmlText(_KaguPhones.getPhoneNum(), mSearchStr)));
		} else {
			_Holder.tvPhoneNumber.setText(_KaguPhones.getPhoneNum());
		}
		if (_KaguPhones.getHeadPhoto() != null) {
			_Holder.ivPhoto.setImageBitmap(_KaguPhones.getHeadPhoto());
		} else {
			_Holder.ivPhoto.setImageResource(R.drawable.contact_head_normal);
		}
		final String number = _KaguPhones.getPhoneNum();
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The flag is read when the tap happens, so calling isFromInviteContact after
				// binding takes effect at once.
				if (!isFromInviteContact) {//如果来自邀请通讯录界面，则点击条目不处理，只响应邀请按钮
					Intent intent = new Intent(Const.B_CALL_SELECT_DIALOG);
					intent.putExtra("number", number);
					mContext.sendBroadcast(intent);
				}
			}
		});
		// The invite button opens the SMS composer whatever the flag says.
		_Holder.btnYaoqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goSystemSMS(number);
			}
		});
		return convertView;
	}

	private class Holder {
		TextView tvName;// 姓名
		TextView tvPhoneNumber;// 电话
		View rltAlpha;// 拼音栏(包括字母和华线)
		TextView tvAlpha;// 字母
		ImageView ivPhoto;// 头像
		Button btnYaoqing;
	}

	// 根据姓名首字母进行分隔排序
	private String getAlpha(String pAlpha) {
		// Maps a sort key to its group letter. A leading ASCII letter is upper-cased, while a null
		// key, a blank key or any other first character falls into the ★ group. For example, "li
		// ming" gives "L" and "123" gives "★".
		String _Str = "";
		if (pAlpha == null) {
			_Str = "★";
		} else if (pAlpha.trim().length() == 0) {
			_Str = "★";// ★特殊符号分组
		} else {
			_Str = pAlpha.trim().substring(0, 1);
			Pattern _Pattern = Pattern.compile("^[A-Za-z]+$");// 正则表达式
			Matcher _Matcher = _Pattern.matcher(_Str);
			if (_Matcher.matches())
				_Str = _Str.toUpperCase();// 全都转成大写字母
			else
				_Str = "★";// ★特殊符号分组
		}
		return _Str;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Rebuilds both index structures from the new list with the same walk as the constructor, then
	 * notifies the list view so the rows rebind against the new list.
	 */
	public void notifyDataChanged(List<KaguPhones> pList) {
		this.list = pList;
		mAlphaIndexer = new HashMap<String, Integer>();
        mSections = new String[list == null ? 0 : list.size()];  
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// 得到每个汉语拼音首字母  
                // 将拼音首字母都转换为大写  
				KaguPhones _KaguPhones = list.get(i);
				String _Alpha = getAlpha(_KaguPhones.getSort_key());
				if (i == 0) {
					mSections[0] = _Alpha; // 存放存在的汉语拼音首字母  
					mAlphaIndexer.put(_Alpha, i); // 存入map中，key为首字母字符串，value为首字母在listview中位置  
				} else {
					KaguPhones _KaguPhones2 = list.get(i - 1);
					String _Alpha2 = getAlpha(_KaguPhones2.getSort_key());
					if (!_Alpha.equals(_Alpha2)) {
						mSections[i] = _Alpha; 
						mAlphaIndexer.put(_Alpha, i);
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * A null search string turns off highlighting in getView.
	 */
	private String mSearchStr = "";

	public void setSearchStr(String search) {
		mSearchStr = search;
	}

	/**
	 * Example: "Li Ming" with "Ming" gives index 3, so the close tag goes in at 3 + 4 + 16 = 23,
	 * which yields "Li <font color=red>Ming</font>".
	 */
	private String toHtmlText(String str, String searchStr) {
		int index = str.indexOf(searchStr);
		StringBuilder sb = new StringBuilder(str);
		sb.insert(index, "<font color=red>");
		sb.insert(index + searchStr.length() + "<font color=red>".length(), "</font>");
		return sb.toString();
	}

	private void goSystemSMS(String number) {
		// The invitation text is the app_commend resource formatted with the last eight characters
		// of the mobile value in com.dalneLix.Const; a value shorter than eight characters makes
		// substring throw.
		String content = mContext.getResources().getString(R.string.app_commend);
		String smsBody = String.format(content,
				com.dalneLix.Const.mobile.substring(com.dalneLix.Const.mobile.length() - 8));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("address", number);
		intent.putExtra("sms_body", smsBody);
		// This MIME type, together with the address and sms_body extras, opens the system message
		// composer prefilled with the recipient and the text.
		intent.setType("vnd.android-dir/mms-sms");
		mContext.startActivity(intent);
	}
	
	/**
	 * Defaults to false, so a tap on a row broadcasts until the owner calls
	 * isFromInviteContact(true).
	 */
	private boolean isFromInviteContact = false;
	
	public void isFromInviteContact(boolean bool) {
		this.isFromInviteContact = bool;
	}
}
