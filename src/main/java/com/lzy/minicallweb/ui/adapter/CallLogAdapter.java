/*
 * Binds a list of call-log records to list rows, showing each entry's name, number, call count and
 * a relative time, and turns a tap on a row into a broadcast carrying that row's number. The owner
 * can replace the whole list through notifyDataChanged and set a search string through
 * setSearchStr. The next bind of each row then marks the first match inside the number in red.
 */
package com.lzy.minicallweb.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lzy.minicallweb.Const;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.model.CallLogData;

import java.util.List;

/**
 * 通话记录列表适配器
 */
public class CallLogAdapter extends BaseAdapter {

	private String TAG = "CallLogAdapter";

	Context mContext;// 上下文实例对象

	private List<CallLogData> mCallLogList;// 通话记录数据列表

	public CallLogAdapter(List<CallLogData> pCallLogDataList, Context pContext) {
		mContext = pContext;
		mCallLogList = pCallLogDataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view requests no rows; getView reads the list
		// without a null check.
		return mCallLogList == null ? 0 : mCallLogList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCallLogList == null ? null : mCallLogList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CallLogData callLogData = mCallLogList.get(position);// 获取数据模型
		Holder holder = null;
		// A recycled row keeps its Holder in the view tag, so the findViewById lookups run only
		// once per inflated view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.calllog_list_item, null);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_user_name);// 联系人姓名
			holder.number = (TextView) convertView.findViewById(R.id.tv_number);// 联系人电话
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);// 通话时间
			holder.times = (TextView) convertView.findViewById(R.id.tv_times);// 通话次数
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The date is parsed as epoch milliseconds and shown relative to now, at minute resolution
		// and in abbreviated form; a non-numeric value makes Long.parseLong throw. The else branch
		// clears text left over on a recycled row.
		if (callLogData.getDate() != null && !callLogData.getDate().equals("")) {
			holder.date.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(callLogData.getDate()), System.currentTimeMillis(),
					DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
		} else {
			holder.date.setText("");
		}
		if (callLogData.getName() != null && callLogData.getName().length() > 0) {
			holder.name.setText(callLogData.getName());
		} else {
			holder.name.setText("未知联系人");
		}
		// Appending "" turns the count into text, so the String overload of setText is used.
		holder.times.setText(callLogData.getTimes() + "");
		// This test is case-sensitive, but toHtmlText searches case-insensitively and returns the
		// number lower-cased.
		if (mSearchStr != null && callLogData.getNumber() != null && callLogData.getNumber().contains(mSearchStr)) {
			holder.number.setText(Html.fromHtml(toHtmlText(callLogData.getNumber(), mSearchStr)));
		} else {
			holder.number.setText(callLogData.getNumber());
		}
		final String number = callLogData.getNumber();// 联系人电话号码
		// The listener is replaced on every bind, so a recycled row broadcasts the number of the
		// record it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Const.B_CALLLOG_CALL);
				intent.putExtra("number", number);
				mContext.sendBroadcast(intent);
			}
		});
		return convertView;
	}

	/**
	 * 根据新的数据列表更新通话记录列表
	 * 
	 * @param pCallLogDataList
	 */
	public void notifyDataChanged(List<CallLogData> pCallLogDataList) {
		this.mCallLogList = pCallLogDataList;
		notifyDataSetChanged();
	}

	public class Holder {
		public TextView name;// 联系人姓名
		public TextView number;// 联系人电话
		public TextView date;// 通话日期
		public TextView times;// 通话次数
	}

	private String mSearchStr = "";

	/**
	 * 接收搜索框中的输入值，准备通话记录查询
	 * 
	 * @param search
	 */
	public void setSearchStr(String search) {
		mSearchStr = search;
	}

	private String toHtmlText(String str, String searchStr) {
		// Example: number "13812345678" and search "123" give index 3. The 16-character open tag
		// goes in at 3, and the close tag goes in at 3 + 3 + 16 = 22, which yields "138<font
		// color=red>123</font>45678".
		int index = str.toLowerCase().indexOf(searchStr.toLowerCase());
		StringBuilder sb = new StringBuilder(str.toLowerCase());
		sb.insert(index, "<font color=red>");
		sb.insert(index + searchStr.length() + "<font color=red>".length(), "</font>");
		return sb.toString();
	}
}
