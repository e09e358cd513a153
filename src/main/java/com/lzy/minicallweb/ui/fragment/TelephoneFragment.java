/*
 * Runs a dialer screen with two tabs: a call-log list shown with an on-screen keypad, and a
 * contact list with a text search box and a letter strip for jumping to sections. Keypad presses
 * edit the number field, and its watcher filters contacts by phone number or by the keypad digits
 * of their pinyin, then broadcasts whether the call button should show. The fragment takes its
 * lists from the application object in refreshData and listens for a broadcast that fills in the
 * number from elsewhere. onCreateView binds views first, then sets up the keypad, adapters,
 * overlay window and receiver; onDestroy removes the overlay and the receiver.
 */
package com.lzy.minicallweb.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lzy.minicallweb.BaseApplication;
import com.lzy.minicallweb.Const;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.model.CallLogData;
import com.lzy.minicallweb.model.KaguPhones;
import com.lzy.minicallweb.ui.adapter.CallLogAdapter;
import com.lzy.minicallweb.ui.adapter.ContactListAdapter;
import com.lzy.minicallweb.ui.widget.MyLetterListView;
import com.lzy.minicallweb.utility.PlaySoundPool;
import com.lzy.minicallweb.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class TelephoneFragment extends BaseFragment {
	/**
	 * Its input type is TYPE_NULL, so this field changes only through key presses, the receiver
	 * and the calls that clear it.
	 */
	@InjectView(R.id.latest_sd_text)
	EditText mNumberTextView;

	@InjectView(R.id.btn_number_6)
	ImageButton btn6;
	@InjectView(R.id.btn_number_5)
	ImageButton btn5;
	@InjectView(R.id.btn_contact)
	Button mBtnContact;
	@InjectView(R.id.btn_calllog)
	Button mBtnCallLog;
	@InjectView(R.id.btn_number_1)
	ImageButton btn1;
	@InjectView(R.id.seach_layout)
	LinearLayout mSearchLayout;

	@InjectView(R.id.btn_number_11)
	ImageButton btn11;
	@InjectView(R.id.btn_number_12)
	ImageButton btn12;
    @InjectView(R.id.calllog_listview)
    ListView     mCallLogListView;
    @InjectView(R.id.contact_listview)
	ListView     mContactListView;

	@InjectView(R.id.btn_number_3)
	ImageButton btn3;
	@InjectView(R.id.keybord_layout)
	LinearLayout mKeyboardLayout;
	@InjectView(R.id.btn_number_4)
	ImageButton btn4;
	@InjectView(R.id.btn_number_9)
	ImageButton btn9;
	@InjectView(R.id.btn_keyboard_hide_btn)
	RelativeLayout mBtnHideKeyBoard;
	@InjectView(R.id.btn_number_8)
	ImageButton btn8;
	@InjectView(R.id.btn_number_7)
	ImageButton btn7;
	@InjectView(R.id.btn_number_2)
	ImageButton btn2;
	@InjectView(R.id.latest_sd_del)
	RelativeLayout  mBtnDel;
	@InjectView(R.id.btn_number_10)
	ImageButton btn10;
	@InjectView(R.id.ev_search)
	EditText mSearchEditText;
    @InjectView(R.id.btn_add_contact)
    ImageButton mBtnAddContact;

	private View         mView;
	/**
	 * Keypad search results, rebuilt on each number change and shown by the call-log adapter in
	 * place of the call log.
	 */
	private List<CallLogData> mSearchList        = new ArrayList<CallLogData>();
	/**
	 * Text-search results for the contact tab, filled by getSearchUser.
	 */
	private List<KaguPhones> mSearchContactList  = new ArrayList<KaguPhones>();
	/**
	 * True while the call-log tab is shown; only tabCalllog and tabContact change it.
	 */
	public boolean       isCalllogTag    = true;

	private CallLogAdapter    mCallAdapter;
	private ContactListAdapter mContactAdapter;
	/**
	 * Both lists start empty and are replaced by the application's lists in refreshData. The
	 * adapters are built on these first instances.
	 */
	private List<CallLogData> mCallListDatas    = new ArrayList<CallLogData>();
	private List<KaguPhones> mContactDatas     = new ArrayList<KaguPhones>();
	private MyLetterListView mLetterListView;
	/**
	 * Runnable that hides the letter overlay; it is posted to mHandler with a delay after each
	 * letter change.
	 */
	private OverlayThread mOverlayThread;
	private TextView      mOverLay;
	private Handler       mHandler;

	protected PlaySoundPool mPlaySoundPool;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e("test", "TelephoneFragment onCreate");
		mView = inflater.inflate(R.layout.fragment_telephone, container, false);
		// Injection must come first, because initKeyBoard and initView use the bound fields
		// straight away.
		ButterKnife.inject(this, mView);
		mPlaySoundPool = new PlaySoundPool(getActivity());
		mHandler = new Handler();
		mOverlayThread = new OverlayThread();
		// The watcher set up here reads mCallAdapter, which initView creates next. The watcher
		// runs only once the text changes, and by then the adapter exists.
		initKeyBoard();
		initView();
        broadcastRegister();
		return mView;
	}

	@Override
	public void onResume() {
		Log.e("test", "TelephoneFragment onResume");
		super.onResume();
	}
	/**
	 * 注册接收广播
	 */
	private void broadcastRegister() {
        // Only the B_CALLLOG_CALL action is registered; onDestroy unregisters this receiver.
        IntentFilter filter = new IntentFilter(Const.B_CALLLOG_CALL);
		getActivity().registerReceiver(mReceiver, filter);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Const.B_CALLLOG_CALL)) {
				mKeyboardLayout.setVisibility(View.VISIBLE);
				// Setting a non-empty number fires the number watcher, so the list is filtered and
				// the show-call-button broadcast goes out as if the number had been typed.
				mNumberTextView.setText(intent.getStringExtra("number"));
			}
		};
	};

	/**
	 * 初始化键盘
	 */
	private void initKeyBoard() {
		initNumberEditText();
        mBtnDel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mNumberTextView.setText("");
                // Long press clears the whole number; returning false leaves the event unconsumed.
                return false;
            }
        });
        mBtnHideKeyBoard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Hides only a visible keypad, so the hide-call-button broadcast is not sent again
				// for a keypad that is already hidden.
				if (mKeyboardLayout.getVisibility() == View.VISIBLE) {
					mKeyboardLayout.setVisibility(View.GONE);
					getActivity().sendBroadcast(new Intent(
                            Const.B_HIDE_CALL_BUTTON));
				}

			}
		});

	}

	private void initNumberEditText() {
		// 禁用系统软键盘
		mNumberTextView.setInputType(InputType.TYPE_NULL);
		String hint = "拨打固话请加区号";
		SpannableString ss = new SpannableString(hint);
		// The size span covers the whole hint at 12, in dip units because the second argument is
		// true, so the hint has its own text size.
		ss.setSpan(new AbsoluteSizeSpan(12, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mNumberTextView.setHint(new SpannedString(ss));

		mNumberTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inputNumber = "";
				String number = "";
				String t9num = "";
				// Each change redoes the search over all contacts from scratch and keeps nothing
				// from the previous result.
				if (s.length() > 0) {
					mSearchList.clear();
					for (int i = 0; i < mContactDatas.size(); i++) {
						KaguPhones mData = mContactDatas.get(i);
						number = mData.getPhoneNum();
						inputNumber = Character.toString(s.charAt(0));
						t9num = charChangeToNum(mData.getPinYin());
						// A contact matches when its number, or the keypad digits of its pinyin,
						// starts with the first typed key and contains the whole input. For input
						// "94" and pinyin "zhang", t9num is "94264", which starts with "9" and
						// contains "94", so the contact matches even if its number does not.
						if ((number.startsWith(inputNumber) && number.contains(s))
								|| (t9num.startsWith(inputNumber) && t9num.contains(s))) {
							// Matches are wrapped as CallLogData so the call-log adapter can show
							// them in the same list; for these entries times is zero and the date
							// is empty.
							CallLogData data = new CallLogData();
							data.setName(mData.getDisplayName());
							data.setNumber(mData.getPhoneNum());
							data.setItemType(0);
							data.setTimes(0);
							data.setDate("");
							data.setT9num(t9num);
							mSearchList.add(data);
						}
					}
					mCallAdapter.setSearchStr(s.toString());
					mCallAdapter.notifyDataChanged(mSearchList);
					Intent intent = new Intent(Const.B_SHOW_CALL_BUTTON);
					// The broadcast carries the full input as the number extra.
					intent.putExtra("number", s.toString());
					getActivity().sendBroadcast(intent);
					// Keeps the cursor after the last character, because each key press replaces
					// the whole text.
					mNumberTextView.setSelection(s.length());
				} else {
					// Empty text restores the full call log and sends the hide-call-button
					// broadcast.
					mCallAdapter.setSearchStr(s.toString());
					mCallAdapter.notifyDataChanged(mCallListDatas);
					getActivity().sendBroadcast(new Intent(Const.B_HIDE_CALL_BUTTON));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}

	private void onKeyClick(int index) {
		// Feedback follows the application's voice and vibrate settings; index selects the sound
		// that PlaySoundPool plays.
		if (mApplication.isVoice()) {
			mPlaySoundPool.play(index, 0);
		}
		if (mApplication.isVibrate()) {
			Utils.Vibrate(getActivity(), 100);// 震动100ms
		}
	}

    private void initView() {
        // mApplication is set here, so onKeyClick, the add-contact case and refreshData depend on
        // initView having run.
        mApplication = (BaseApplication) getActivity().getApplication();
        mCallAdapter = new CallLogAdapter(mCallListDatas, getActivity());
        mContactAdapter = new ContactListAdapter(mContactDatas, getActivity());

        mCallLogListView.setAdapter(mCallAdapter);
        mContactListView.setAdapter(mContactAdapter);

        mSearchEditText.addTextChangedListener(new OnSearchTextChanged());

        mLetterListView = (MyLetterListView) mView.findViewById(R.id.MyLetterListView01);
        mLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

        // The overlay letter view becomes its own window through the window manager rather than
        // part of the fragment layout. The not-focusable and not-touchable flags keep it from
        // taking input meant for the screen below.
        mOverLay = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.overlay, null);
        // The call-log tab starts selected, matching the initial true of isCalllogTag.
        mBtnCallLog.setSelected(true);
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT
                );
        ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).addView(mOverLay, windowParams);
    }

	@OnClick(R.id.btn_calllog)
	public void tabCalllog() {
		mCallLogListView.setVisibility(View.VISIBLE);
		mContactListView.setVisibility(View.GONE);
		mKeyboardLayout.setVisibility(View.VISIBLE);
		mSearchLayout.setVisibility(View.GONE);
		mLetterListView.setVisibility(View.GONE);

		mBtnCallLog.setSelected(true);
		mBtnContact.setSelected(false);
		isCalllogTag = true;
		closeKeyBoard();
	}

	@OnClick(R.id.btn_contact)
	public void tabContact() {
		mCallLogListView.setVisibility(View.GONE);
        mContactListView.setVisibility(View.VISIBLE);
		mKeyboardLayout.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
		mLetterListView.setVisibility(View.VISIBLE);

		mBtnCallLog.setSelected(false);
		mBtnContact.setSelected(true);
		mNumberTextView.setText("");
		isCalllogTag = false;
	}

	@OnClick({ R.id.btn_number_1, R.id.btn_number_2, R.id.btn_number_3, R.id.btn_number_4, R.id.btn_number_5,
			R.id.btn_number_6, R.id.btn_number_7, R.id.btn_number_8, R.id.btn_number_9, R.id.btn_number_10,
			R.id.btn_number_11, R.id.btn_number_12, R.id.latest_sd_del,R.id.btn_add_contact })
	public void onNumberTouch(View view) {
		// Each digit key plays its feedback before the text changes; delete and add-contact give
		// no feedback.
		switch (view.getId()) {
		case R.id.btn_number_1:
			onKeyClick(1);
			keyPressed("1");
			break;

		case R.id.btn_number_2:
			onKeyClick(2);
			keyPressed("2");
			break;

		case R.id.btn_number_3:
			onKeyClick(3);
			keyPressed("3");
			break;

		case R.id.btn_number_4:
			onKeyClick(4);
			keyPressed("4");
			break;

		case R.id.btn_number_5:
			onKeyClick(5);
			keyPressed("5");
			break;

		case R.id.btn_number_6:
			onKeyClick(6);
			keyPressed("6");
			break;

		case R.id.btn_number_7:
			onKeyClick(7);
			keyPressed("7");
			break;

		case R.id.btn_number_8:
			onKeyClick(8);
			keyPressed("8");
			break;

		case R.id.btn_number_9:
			onKeyClick(9);
			keyPressed("9");
			break;

		// Keys are not in the order of their ids. Key 10 enters "*" with sound index 10, key 11
		// enters "0" with index 0, and key 12 enters "#" with index 11.
		case R.id.btn_number_10:
			onKeyClick(10);
			keyPressed("*");
			break;

		case R.id.btn_number_11:
			onKeyClick(0);
			keyPressed("0");
			break;

		case R.id.btn_number_12:
			onKeyClick(11);
			keyPressed("#");
			break;

		case R.id.latest_sd_del:
			keyPressed("del");
			break;
        case R.id.btn_add_contact:
            addContact(mApplication);
        	break;
		default:
			break;
		}

	}

	/**
	 * Rebuilds the text from the current field contents and writes it back, so every key passes
	 * through the number watcher. "del" removes only the last character and does nothing on empty
	 * text; any other value is appended as given.
	 */
	private void keyPressed(String param) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(mNumberTextView.getText());
		if ("del".equals(param)) {
			if (stringBuffer == null || stringBuffer.length() == 0) {
			} else {
				stringBuffer = stringBuffer.deleteCharAt(stringBuffer.length() - 1);
				mNumberTextView.setText(stringBuffer.toString());
			}
		} else {
			stringBuffer.append(param);
			mNumberTextView.setText(stringBuffer.toString());
		}
	}

    /**
     * Static and given the application, so it does not need this fragment's activity.
     * FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity context.
     */
    public static void addContact(BaseApplication base) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        base.startActivity(intent);

	}

	private void getSearchUser(CharSequence pCharSequence) {
		// Null or empty input returns before the result list is cleared. Otherwise matching
		// ignores case, and a contact is kept when its name, number or pinyin contains the input.
		if ((pCharSequence == null) || (mContactDatas == null) || (pCharSequence.length() == 0))
			return;
		String input = pCharSequence.toString().toLowerCase();
		mSearchContactList.clear();
		for (int i = 0; i < mContactDatas.size(); i++) {
			KaguPhones d = mContactDatas.get(i);
			String displayName = d.getDisplayName().toLowerCase();
			String phoneNum = d.getPhoneNum().toLowerCase();
			String pinYin = d.getPinYin().toLowerCase();
			String firstChr = Character.toString(input.charAt(0));
			if (displayName.contains(input) || phoneNum.contains(input)
					|| (pinYin.contains(firstChr) && pinYin.contains(input))) {
				mSearchContactList.add(d);
			}
		}
	}

	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String pAlpha) {
			// Jumps only when the adapter has built its letter index and the letter has a section;
			// otherwise the touch is ignored.
			if (pAlpha != null) {
				if (mContactAdapter.mAlphaIndexer != null && mContactAdapter.mAlphaIndexer.size() > 0) {
					Log.e("test", "letter move!!!!");
					Integer letterIndex = mContactAdapter.mAlphaIndexer.get(pAlpha);
					if (letterIndex != null && mContactAdapter.mSections[letterIndex] != null) {
						// The same index serves as the list position and as the section array
						// index.
						mContactListView.setSelection(letterIndex);
						String letter = mContactAdapter.mSections[letterIndex];
						mOverLay.setText(letter);
						mOverLay.setVisibility(View.VISIBLE);
						// Removing the pending hide first leaves only the latest timer, so the
						// overlay stays up until 1500 ms after the last letter change.
						mHandler.removeCallbacks(mOverlayThread);
						mHandler.postDelayed(mOverlayThread, 1500);
					}
				}

			}
		}

	}

	private class OnSearchTextChanged implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Shows the matches, or the full contact list when nothing matches; clearing the box
			// also restores the full list.
			if (s.length() > 0) {
				getSearchUser(s.toString());
				if (mSearchContactList.size() > 0) {
					mContactAdapter.notifyDataChanged(mSearchContactList);
				} else {
					mContactAdapter.notifyDataChanged(mContactDatas);
				}
			} else {
				mContactAdapter.notifyDataChanged(mContactDatas);
			}
			mContactAdapter.setSearchStr(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			if (mOverLay != null) {
				mOverLay.setVisibility(View.GONE);
			}
		}

	}

    @Override
	public void onDestroy() {
		super.onDestroy();
		((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).removeView(mOverLay);
		getActivity().unregisterReceiver(mReceiver);
	}

	public void showOrHideKeyBoard(boolean visible) {
		// The null check lets this run before views are bound or after reset has cleared them.
		if (mKeyboardLayout != null) {
			if (visible) {
				mKeyboardLayout.setVisibility(View.VISIBLE);
			} else {
				mKeyboardLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * After this call both fields refer to the lists returned by mApplication. Watchers and
	 * searches read the fields, so they use the new lists. A field that already holds the
	 * application's list is not cleared.
	 */
	public void refreshData() {
		if (mCallListDatas != mApplication.getmCallLog())
			mCallListDatas.clear();
		if (mContactDatas != mApplication.getmContact())
			mContactDatas.clear();
		mCallListDatas = mApplication.getmCallLog();
		mContactDatas = mApplication.getmContact();
		// The adapters may still hold the earlier lists, so they are handed the current references
		// here.
		mCallAdapter.notifyDataChanged(mCallListDatas);
		mContactAdapter.notifyDataChanged(mContactDatas);
	}

	public void refreshEdit() {
		mNumberTextView.setText("");
	}

	/**
	 * Maps the letters a to z to the keys of a phone keypad, ignoring case, and drops any other
	 * character. For "Zhang", z h a n g give 9 4 2 6 4, so the result is "94264".
	 */
	private String charChangeToNum(String pinyin) {
		String lowerPinyin = pinyin.toLowerCase();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < lowerPinyin.length(); i++) {
			String c = Character.toString(lowerPinyin.charAt(i));
			if ((c.equals("a")) || (c.equals("b")) || (c.equals("c"))) {
				builder.append("2");
			} else if ((c.equals("d")) || (c.equals("e")) || (c.equals("f"))) {
				builder.append("3");
			} else if ((c.equals("g")) || (c.equals("h")) || (c.equals("i"))) {
				builder.append("4");
			} else if ((c.equals("j")) || (c.equals("k")) || (c.equals("l"))) {
				builder.append("5");
			} else if ((c.equals("m")) || (c.equals("n")) || (c.equals("o"))) {
				builder.append("6");
			} else if ((c.equals("p")) || (c.equals("q")) || (c.equals("r")) || (c.equals("s"))) {
				builder.append("7");
			} else if ((c.equals("t")) || (c.equals("u")) || (c.equals("v"))) {
				builder.append("8");
			} else if ((c.equals("w")) || (c.equals("x")) || (c.equals("y")) || (c.equals("z"))) {
				builder.append("9");
			}
		}

		return builder.toString();
	}

}
