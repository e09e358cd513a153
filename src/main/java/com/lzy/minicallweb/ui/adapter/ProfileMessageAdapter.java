/*
 * Binds a list of CommonResult.Messages to item_message rows, filling in the title, date and
 * content text. The adapter edits the list it was given: setListData clears and refills it, and
 * addListData appends to it. Each change then notifies the list view to redraw, and the caller's
 * list object changes too.
 */
package com.lzy.minicallweb.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalneLix.bean.CommonResult;
import com.lzy.minicallweb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile's message list: title, date and content of each message.
 */
public class ProfileMessageAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<CommonResult.Messages> mList;

    /**
     * The list must be non-null and modifiable, because setListData clears it in place.
     */
    public ProfileMessageAdapter(Context context, ArrayList<CommonResult.Messages> list) {
        mContext = context;
        mList = list;
    }

    /** Replaces the messages with the given ones. */
    public void setListData(List<CommonResult.Messages> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /** Appends the given messages. */
    public void addListData(List<CommonResult.Messages> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids shift whenever setListData or addListData changes the
        // contents.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Rows are inflated once and then recycled; the Holder stored in the tag avoids repeating
        // the findViewById lookups on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
            holder = new Holder();
            holder.title = (TextView) convertView.findViewById(R.id.message_title);
            holder.time = (TextView) convertView.findViewById(R.id.message_time);
            holder.content = (TextView) convertView.findViewById(R.id.message_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CommonResult.Messages message = mList.get(position);
        holder.title.setText(message.title);
        holder.time.setText(message.date);
        holder.content.setText(message.content);
        return convertView;
    }

    private static class Holder {
        TextView title;
        TextView time;
        TextView content;
    }
}
