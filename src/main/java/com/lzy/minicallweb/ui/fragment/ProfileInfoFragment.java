/*
 * Shows the user's profile and edits it, requesting the personal info in onCreate and sending
 * changes back through setPersonData. Each editable field is held twice, as the edited value and
 * as the value last loaded, so isHaveChange can detect edits. The server reply may arrive before
 * or after onCreateView. onCreateView fills the views from whatever state exists, and a reply that
 * arrives afterwards calls initView again. The click handlers open dialogs that update both the
 * edited strings and their text views.
 */
package com.lzy.minicallweb.ui.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.kwapp.net.fastdevelop.utils.FDToastUtil;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.control.JSControlImpl;
import com.lzy.minicallweb.ui.ProfileActivity;
import com.lzy.minicallweb.utility.Utils;
import com.dalneLix.Const;
import com.dalneLix.bean.CommonResult;
import com.dalneLix.http.OnDataArrivedListener;

import java.util.Calendar;

public class ProfileInfoFragment extends BaseFragment{

	@InjectView(R.id.profile_mm_tx)
	TextView mMMTx;
	
	@InjectView(R.id.profile_phone_tx)
	TextView mPhoneTx;
	
	@InjectView(R.id.profile_nick)
	View mNick;

	@InjectView(R.id.profile_nick_tx)
	TextView mNickTx;
	
	@InjectView(R.id.profile_sex)
	View mSex;

	@InjectView(R.id.profile_sex_tx)
	TextView mSexTx;
	
	@InjectView(R.id.profile_sign)
	View mSign;

	@InjectView(R.id.profile_sign_tx)
	TextView mSignTx;

	@InjectView(R.id.profile_birth)
	View mBirth;
	
	@InjectView(R.id.profile_birth_tx)
	TextView mBirthTx;
	
	/**
	 * Created once with the fragment and only read for the date picker's starting date.
	 */
	final Calendar mCalendar = Calendar.getInstance();
	
	/**
	 * Edited values, changed by the dialogs and sent by setPersonData. mStrSex holds a row index
	 * of R.array.sex as a string.
	 */
	private String mStrNick = "";

	private String mStrSex = "";

	private String mStrSign = "";

	private String mStrBirthday = "";
	
	private String mMmNum;
	
	/**
	 * Values as last loaded by freshData, which isHaveChange compares the edited values against.
	 */
	private String mStrOriginalNick = "";

	private String mStrOriginalSex = "";

	private String mStrOriginalSign = "";

	private String mStrOriginalBirthday = "";
	
	//是否已经完成view初始化
	private boolean isCompleteCreateView = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.e("test", "onCreate ProfileInfoFragment");
		// Requested before any view exists, so the reply handler only touches views once
		// isCompleteCreateView is set.
		getPersonData();
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_profile_info, container, false);
		ButterKnife.inject(this, view);
		
		// initView sets this view again from Const.mobile right after, so that value is what ends
		// up shown.
		mPhoneTx.setText(mApplication.getmMobile());
		initView();
		
		
		Log.e("test", "onCreateView ProfileInfoFragment");
		
		// Set last so that a later server reply knows the views exist and refreshes them. That
		// reply then clears the flag.
		isCompleteCreateView = true;
		return view;
	}
	
	@OnClick(R.id.profile_nick)
	public void setNick() {
		//设置昵称
		dialogShow("设置昵称", 1);
		
	}
	
	
	@OnClick(R.id.profile_sex)
	public void setSex() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(getResources().getStringArray(R.array.sex), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mSexTx.setText(getResources().getStringArray(R.array.sex)[which]);
				// Stores the picked row index as a string, e.g. the second row gives "1", which
				// switchSexStr maps back to a label when the views are refilled.
				mStrSex = which+"";
			}
		});
		
		builder.create().show();
	}
	
	@OnClick(R.id.profile_sign)
	public void setSign() {
		dialogShow("设置签名", 2);
	}
	
	@OnClick(R.id.profile_birth)
	public void setBirth() {
		
		 // The picker opens at mCalendar's date, not at the stored birthday.
		 new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

			   // monthOfYear is zero-based, so it is shifted by one and zero-padded. For example,
			   // year 2000, monthOfYear 2, day 5 gives "2000-03-05".
			   public void onDateSet(DatePicker dp, int year, int monthOfYear, int dayOfMonth) {
			    String month;
			    if (monthOfYear + 1 < 10) {
			     month = "0" + (monthOfYear+1);
			    }else {
			     month = (monthOfYear+1)+"";
			    }
			    String day;
			    if (dayOfMonth < 10) {
			     day = "0" + dayOfMonth;
			    } else {
			     day = dayOfMonth+"";
			    }
			    mBirthTx.setText(year+"-"+month+"-"+day);
			    mStrBirthday = year+"-"+month+"-"+day;
			   }
			  }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	
	
	
	/**
	 * which selects the field: 1 is the nickname and 2 is the signature. Any other value shows an
	 * empty dialog whose yes button only closes it.
	 */
	private void dialogShow(String title, final int which) {
		View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit, null);
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		
		TextView titleView = (TextView)contentView.findViewById(R.id.edit_title);
		final EditText content = (EditText)contentView.findViewById(R.id.edit_content);
		
		switch (which) {
		case 1:
			content.setText(mStrNick);
			break;
		case 2:
			content.setText(mStrSign);
			break;

		default:
			break;
		}
		
		titleView.setText(title);
		Button yes = (Button)contentView.findViewById(R.id.edit_yes);
		Button no = (Button)contentView.findViewById(R.id.edit_no);
		
		b.setView(contentView);
		// The dialog is created before the listeners are set so they can dismiss it. The yes and
		// no buttons come from the custom layout, not from the builder.
		final AlertDialog dialog = b.create();
		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (which == 1) {
					mNickTx.setText(content.getText().toString());
					mStrNick = content.getText().toString();
				}else if (which == 2) {
					mSignTx.setText(content.getText().toString());
					mStrSign = content.getText().toString();
				}
				closeKeyBoard(v);
				dialog.dismiss();
			}
		});
		
		no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				closeKeyBoard(v);
			}
		});
		
		dialog.show();
	}
	
	
	
	/**
	 * A result code of 1 means success, and any other code shows the server's message. A head
	 * image value, when available, is passed to the host ProfileActivity, so this fragment must be
	 * attached to that activity.
	 */
	private void getPersonData() {
		JSControlImpl.getPersonalInfo(mApplication, new OnDataArrivedListener<CommonResult>() {

			@Override
			public void onFailure(Throwable error, String content) {
				FDToastUtil.show(mApplication, "服务器异常，请稍后再试");
				
			}

			@Override
			public void onDataArrived(CommonResult data) {
				if (data.getRetCode() == 1) {
					
					if (Utils.isAvailableString(data.getHeadImage())) {
						((ProfileActivity)getActivity()).downHead(data.getHeadImage());
					}
					
					freshData(data);
					
					// Refreshes only if onCreateView has already run. If the reply came first,
					// onCreateView's own initView shows the loaded values.
					if (isCompleteCreateView){
						initView();
						isCompleteCreateView = false;
					}
					
					
				}
				else {
					FDToastUtil.show(mApplication, "获取个人资料失败" + data.getMsg());
				}
				
				
			}
		});
	}
	
	
	/**
	 * Each field takes the server value when Utils.isAvailableString accepts it, and "" otherwise.
	 * Edited and original copies start equal, so isHaveChange returns false right after loading.
	 * The nickname is also copied into the shared Const.nickName.
	 */
	private void freshData(CommonResult data) {
		//更新个人资料信息
		if(Utils.isAvailableString(data.getMm())) {
			mMmNum = data.getMm();
		}else {
			mMmNum = "";
		}
		
		if(Utils.isAvailableString(data.getAlias())) {
			mStrOriginalNick = data.getAlias();
			mStrNick = data.getAlias();
			Const.nickName = data.getAlias();
		}else {
			mStrOriginalNick = "";
			mStrNick = "";
			Const.nickName = "";
		}
		
		if(Utils.isAvailableString(data.getSex())) {
			mStrOriginalSex = data.getSex();
			mStrSex = data.getSex();

		}else {
			mStrOriginalSex = "";
			mStrSex = "";
		}

		if(Utils.isAvailableString(data.getBirthday())) {
			mStrOriginalBirthday = data.getBirthday();
			mStrBirthday = data.getBirthday();
		}else {
			mStrOriginalBirthday = "";
			mStrBirthday = "";
		}
		if(Utils.isAvailableString(data.getPersonalSign())) {
			mStrOriginalSign = data.getPersonalSign();
			mStrSign = data.getPersonalSign();
		}else {
			mStrOriginalSign = "";
			mStrSign = "";
		}
	}
	
	
	private void initView() {
		mMMTx.setText(mMmNum);
		mPhoneTx.setText(Const.mobile);
		mNickTx.setText(mStrNick);
		mSexTx.setText(switchSexStr(mStrSex));
		mSignTx.setText(mStrSign);
		mBirthTx.setText(mStrBirthday);
	}
	
	
	/**
	 * "1" maps to 男 and "2" to 女, while "0" and any other value map to 保密. sex must not be null,
	 * which holds because every assignment to mStrSex in this class is non-null.
	 */
	private String switchSexStr(String sex) {
		
		return sex.equals("0") ? "保密" : sex.equals("1") ? "男" : sex.equals("2") ? "女" : "保密";
	}
	
	
	/**
	 * Sends all four edited fields and filePath in one request. The profile result and the head
	 * image result are reported separately, and the host activity is finished in every outcome,
	 * including failure.
	 */
	public void setPersonData(final String filePath) {
		
		
		JSControlImpl.setPersonalInfo(mStrNick, mStrSex, mStrSign, mStrBirthday, filePath, mApplication, new OnDataArrivedListener<CommonResult>() {
			
			@Override
			public void onFailure(Throwable error, String content) {
				FDToastUtil.show(mApplication, "服务器异常，请稍后再试");
				getActivity().finish();
				
			}
			
			@Override
			public void onDataArrived(CommonResult data) {
				
				if (data.getRetCode() == 1) {
					FDToastUtil.show(mApplication, "设置个人资料成功");
					Const.nickName = mStrNick;
				}else {
					FDToastUtil.show(mApplication, "设置个人资料失败" + data.getMsg());
				}
				
				// On head image success, the new path is stored in Const.headPath and announced
				// with a "modify_head_success" broadcast. A failure message appears only when an
				// image was actually sent.
				if (data.getHeadImageState() == 1) {
					FDToastUtil.show(mApplication, "设置个人头像成功");
					Const.headPath = filePath;
					getActivity().sendBroadcast(new Intent("modify_head_success"));
				}else {
					if(filePath != null){
						FDToastUtil.show(mApplication, "设置个人资料失败" + data.getMsg());
					}
				}
				
				getActivity().finish();
				
			}
		});
	}
	
	
	/**
	 * True when any of the four edited fields differs from its loaded value. The phone and mm
	 * numbers are not editable here and are not compared.
	 */
	public boolean isHaveChange() {
		
		if ( !mStrNick.equals(mStrOriginalNick) ||
				!mStrSex.equals(mStrOriginalSex) ||
				!mStrBirthday.equals(mStrOriginalBirthday) ||
				!mStrSign.equals(mStrOriginalSign) ){
			return true;
		}
		else {
			return false;
		}
		
	}
	
}
