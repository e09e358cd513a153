/*
 * Resets a password using an SMS verification code. getNum checks the phone number, requests a
 * code and, on success, starts a 60-second TimeCount that keeps the code button disabled and shows
 * the seconds left. submit checks the code, the phone number and two matching passwords, then
 * shows a non-cancelable loading dialog and sends the reset request, closing the screen on
 * success. Both requests answer through OnDataArrivedListener callbacks that restore the button or
 * dismiss the dialog.
 */
package com.lzy.minicallweb.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.kwapp.net.fastdevelop.utils.FDDialogUtil;
import com.kwapp.net.fastdevelop.utils.FDToastUtil;
import com.kwapp.net.fastdevelop.utils.FDValidateUtil;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.control.JSControlImpl;
import com.lzy.minicallweb.utility.Utils;
import com.dalneLix.bean.CommonResult;
import com.dalneLix.http.OnDataArrivedListener;

public class FindPasswordActivity extends BaseActivity {

	@InjectView(R.id.find_pwd_twice)
	EditText mEtTwicePwd;
	@InjectView(R.id.find_password_submit)
	Button mBtnSubmit;
	@InjectView(R.id.find_pwd_first_pwd)
	EditText mEtFirstPwd;
	@InjectView(R.id.find_pwd_get)
	Button mGetCheckNum;
	@InjectView(R.id.find_pwd_back)
	View mBack;
	@InjectView(R.id.find_pwd_num)
	EditText mNum;
	@InjectView(R.id.find_pwd_check)
	EditText mCheckNum;
	private String mStrPwd;
	private String mStrPwdTwice;
	private TimeCount mTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		ButterKnife.inject(this);
		// Runs 60000 ms with a tick every 1000 ms; it is created here but only started once a code
		// request succeeds.
		mTime = new TimeCount(60000, 1000);
	}

	@OnClick(R.id.find_password_submit)
	public void submit() {
		mStrPwd = mEtFirstPwd.getText().toString();
		mStrPwdTwice = mEtTwicePwd.getText().toString();
		// Checks run in order: code and phone number, both passwords passing isAvailableString,
		// both passing isAvailablePassword, then equality. If a password fails isAvailableString
		// nothing is shown, because that branch has no else.
		if (Utils.isAvailableString(mCheckNum.getText().toString()) && FDValidateUtil.isPhoneNumber(mNum.getText().toString())) {
			if (Utils.isAvailableString(mStrPwd) && Utils.isAvailableString(mStrPwdTwice)) {
				if (Utils.isAvailablePassword(mStrPwd) && Utils.isAvailablePassword(mStrPwdTwice)) {
					if (mStrPwd.equals(mStrPwdTwice)) {
						mDialog = FDDialogUtil.create(FindPasswordActivity.this, "loading", -1, null, null, 2);
						mDialog.setCancelable(false);
						JSControlImpl.updatePwd(mApplication, mNum.getText().toString(), mStrPwd, mCheckNum.getText().toString(),
								new OnDataArrivedListener<CommonResult>() {
							@Override
							public void onFailure(Throwable error, String content) {
								FDToastUtil.show(mApplication, "修改失败！");
								// The dialog is dismissed on both outcomes; on failure the screen
								// stays open so the user can try again.
								if (mDialog != null && mDialog.isShowing()) {
									mDialog.dismiss();
								}
							}

							@Override
							public void onDataArrived(CommonResult data) {
								if (mDialog != null && mDialog.isShowing()) {
									mDialog.dismiss();
								}
								if (data.getRetCode() == 1) {
									FDToastUtil.show(mApplication, "修改成功！");
									finish();
								} else {
									FDToastUtil.show(mApplication, "修改失败  " + data.getMsg());
								}

							}
						});
					} else {
						FDToastUtil.show(mApplication, "请输入相同密码！");
					}
				} else {
					FDToastUtil.show(mApplication, "新密码不符合规范");
				}
			}
		} else {
			FDToastUtil.show(mApplication, "请输入准确的信息");
		}
	}

	@OnClick(R.id.find_pwd_get)
	public void getNum() {
		if (FDValidateUtil.isPhoneNumber(mNum.getText().toString())) {
			// Disabled before the request so further taps send nothing more; both failure paths
			// enable it again.
			mGetCheckNum.setClickable(false);
			mGetCheckNum.setText("正在获取验证码");
			JSControlImpl.updatePwdCode(mApplication, mNum.getText().toString(),
					new OnDataArrivedListener<CommonResult>() {
				@Override
				public void onFailure(Throwable error, String content) {
					FDToastUtil.show(mApplication, "获取验证码失败！");
					mGetCheckNum.setClickable(true);
					mGetCheckNum.setText("获取验证码");
				}
				@Override
				public void onDataArrived(CommonResult data) {
					Log.e("test","code = " + data.getRetCode());
					if (data.getRetCode() == 1) {
						mGetCheckNum.setText("已获取验证码");
						// On success the button stays unclickable and the timer takes over its
						// text.
						mTime.start();
					} else {
						FDToastUtil.show(mApplication, data.getMsg());
						mGetCheckNum.setClickable(true);
						mGetCheckNum.setText("获取验证码");
					}
				}
			});
		} else {
			FDToastUtil.show(mApplication, "请输入正确的手机号码");
		}
	}

	@OnClick(R.id.find_pwd_back)
	public void back() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so onTick and onFinish no longer touch the button after the activity is
		// destroyed.
		mTime.cancel();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}// 参数依次为总时长,和计时的时间间隔

		@Override
		public void onFinish() {// 计时完毕时触发
			// After the 60 seconds the button can be tapped again to request another code.
			mGetCheckNum.setText("重新验证");
			mGetCheckNum.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示修改的位置
			mGetCheckNum.setClickable(false);
			// Integer division drops the remainder, so 59999 ms left shows 59秒.
			mGetCheckNum.setText("已获取验证码 " + millisUntilFinished / 1000 + "秒后失效");
		}
	}
}
