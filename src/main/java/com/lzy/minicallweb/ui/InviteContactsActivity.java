/*
 * Lists the application's contacts, lets the user tick some, and opens the system SMS composer
 * addressed to all of them with an invitation text. The adapter reports each tick or untick
 * through CallBackForInviteContact, which keeps mSelectDatas and shows the OK and cancel buttons
 * only while it is non-empty. A letter sidebar jumps the list to a section and flashes that
 * section's letter in an overlay view attached straight to the window. The overlay is added in
 * onCreate and removed in onDestroy, and is hidden 1.5 seconds after the last letter touch.
 */
package com.lzy.minicallweb.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lzy.minicallweb.R;
import com.lzy.minicallweb.model.KaguPhones;
import com.lzy.minicallweb.ui.adapter.InviteContactListAdapter;
import com.lzy.minicallweb.ui.widget.MyLetterListView;
import com.dalneLix.Const;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请通讯录
 * 
 */
public class InviteContactsActivity extends BaseActivity {
	@InjectView(R.id.btn_ok) TextView mBtnOk;
	@InjectView(R.id.btn_cancle) TextView mBtnCancle;
	@InjectView(R.id.invite_back) ImageButton mBtnBack;
	@InjectView(R.id.contact_listview) ListView mContactListView;

	/**
	 * Replaced in onCreate by the application's contact list, which is also the list the adapter
	 * displays.
	 */
	private List<KaguPhones> mContactDatas = new ArrayList<KaguPhones>();
	/**
	 * Contacts picked by the user, in the order the adapter reported them; doOk joins their
	 * numbers.
	 */
	private List<KaguPhones> mSelectDatas = new ArrayList<KaguPhones>();
	private InviteContactListAdapter mContactAdapter;
	private MyLetterListView mLetterListView; // 字母排序;
	private Handler mHandler;
	private TextView mOverLay;
	/**
	 * Posted to mHandler to hide mOverLay; reusing one instance lets removeCallbacks cancel the
	 * earlier post.
	 */
	private OverlayThread mOverlayThread; // 显示首字母对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_contacts);
		ButterKnife.inject(this);

		mHandler = new Handler();
		mOverlayThread = new OverlayThread();
		mContactDatas = mApplication.getmContact();
		mContactAdapter = new InviteContactListAdapter(mContactDatas,this,new CallBackForInviteContact());
		mContactListView.setAdapter(mContactAdapter);

		mLetterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		mLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		// Inflated with no parent because it is attached to the WindowManager directly, not to the
		// activity's view tree.
		mOverLay = (TextView)LayoutInflater.from(this).inflate(R.layout.overlay, null);
		// Not focusable and not touchable, so the floating letter never takes input from the list
		// beneath it; sized to its content and translucent.
		WindowManager.LayoutParams _OverLayLayoutParams = new WindowManager.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager _WindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		// The overlay now belongs to the window manager and stays there until onDestroy removes
		// it.
		_WindowManager.addView(mOverLay, _OverLayLayoutParams);

		// Puts the adapter into invite mode after it is attached to the list.
		mContactAdapter.isFromInviteContact(true);
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// 导航相关
	@OnClick(R.id.invite_back)
	public void btnBack() {
		finish();
	}
	@OnClick(R.id.btn_ok)
	public void doOk(){
		// Does nothing when no contact is selected. Numbers are joined with ';' and the trailing
		// separator is cut, e.g. "111" and "222" give "111;222;" then "111;222".
		if(mSelectDatas.size()>0) {
			String numbers = "";
			for (int i = 0; i < mSelectDatas.size(); i++) {
				numbers = numbers + mSelectDatas.get(i).getPhoneNum() + ";";
			}
			if (numbers.length() > 0)
				numbers = numbers.substring(0, numbers.length() - 1);
			goSystemSMS(numbers);
		}
	}
	@OnClick(R.id.btn_cancle)
	public void doCancle(){
		// Resets both sides: the local selection is emptied and the adapter is told to reinit and
		// redraw, then both buttons are hidden.
		mSelectDatas.clear();
		mContactAdapter.init();
		mContactAdapter.notifyDataSetChanged();
		mBtnOk.setVisibility(View.INVISIBLE);
		mBtnCancle.setVisibility(View.INVISIBLE);
	}
	/**
	 * 回调接口实现类
	 */
	private class CallBackForInviteContact implements CallBackForInviteContactList {
		@Override
		public void addItem(KaguPhones item) {
			// The buttons are shown whenever the selection holds at least one contact after the
			// add.
			mSelectDatas.add(item);
			if(mSelectDatas.size()>0){
				mBtnOk.setVisibility(View.VISIBLE);
				mBtnCancle.setVisibility(View.VISIBLE);
			}else{
				mBtnOk.setVisibility(View.INVISIBLE);
				mBtnCancle.setVisibility(View.INVISIBLE);
			}
		}
		@Override
		public void deleteItem(KaguPhones item) {
			// List.remove drops the first element equal to item, judged by KaguPhones.equals; the
			// buttons hide once the selection is empty.
			mSelectDatas.remove(item);
			if(mSelectDatas.size()>0){
				mBtnOk.setVisibility(View.VISIBLE);
				mBtnCancle.setVisibility(View.VISIBLE);
			}else{
				mBtnOk.setVisibility(View.INVISIBLE);
				mBtnCancle.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		WindowManager _WindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Removing the overlay added in onCreate; leaving it would keep a view attached to the
		// window after the activity is gone.
		_WindowManager.removeView(mOverLay);
	}

	/**
	 * 自定义 ListView index 点击回调接口
	 */
	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String letter) {
			// The value from mAlphaIndexer is used both as the list position to jump to and as the
			// index into mSections; an unknown letter or an empty section entry returns without
			// moving.
			if (letter != null) {
				if (mContactAdapter.mAlphaIndexer != null && mContactAdapter.mAlphaIndexer.size() > 0) {
					Log.e("test", "letter move!!!!");
					Integer _index = mContactAdapter.mAlphaIndexer.get(letter);
					if (_index == null) {
						return;
					}
					if (mContactAdapter.mSections[_index] == null) {
						return;
					}
					mContactListView.setSelection(_index);
					mOverLay.setText(mContactAdapter.mSections[_index]);
					mOverLay.setVisibility(View.VISIBLE);
					// Cancelling the pending hide before posting a new one restarts the 1.5 second
					// delay, so the overlay stays up while the finger keeps moving over letters.
					mHandler.removeCallbacks(mOverlayThread);
					// 延迟1.5秒后执行，让overlay为不可见
					mHandler.postDelayed(mOverlayThread, 1500);
				}
			}
		}
	}

	/**
	 * A Runnable, not a thread: it runs on the thread of mHandler, which onCreate creates on the
	 * main thread, so it may touch the view.
	 */
	private class OverlayThread implements Runnable {
		public void run() {
			if (mOverLay != null) {
				mOverLay.setVisibility(View.GONE);
			}
		}
	}

	private void goSystemSMS(String number) {
		String content = getResources().getString(R.string.app_commend);
		// Substitutes the last 8 characters of Const.mobile into the app_commend format string,
		// e.g. an 11-digit number gives its final 8 digits; Const.mobile must be at least 8
		// characters long or substring throws.
		String smsBody = String.format(content, Const.mobile.substring(Const.mobile.length() - 8));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("address", number);
		intent.putExtra("sms_body", smsBody);
		// The "address" and "sms_body" extras with this type ask the SMS app to open a draft to
		// the ';'-joined numbers.
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);
	}

}
