/*
 * Starts a callback call to a number passed in the intent and shows a web page next to it.
 * onCreate loads the page, pushes the number into it once loading finishes, and, if online and
 * logged in, logs the call and asks the server to call back, writing the result into the page or
 * closing on failure. A Handler given to the JavaScript bridge reacts to call, error and dialog
 * messages. A phone-state listener, registered in onCreate and removed in onDestroy, closes the
 * screen when a call that has rung goes idle.
 */
package com.lzy.minicallweb.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.kwapp.net.fastdevelop.utils.FDDialogUtil;
import com.kwapp.net.fastdevelop.utils.FDNetUtil;
import com.kwapp.net.fastdevelop.utils.FDToastUtil;
import com.lzy.minicallweb.Const;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.control.JSControlImpl;
import com.lzy.minicallweb.control.JavaScriptInterface;
import com.lzy.minicallweb.utility.Utils;
import com.dalneLix.bean.CommonResult;
import com.dalneLix.http.HttpClient;
import com.dalneLix.http.OnDataArrivedListener;

public class CallBackLayoutWebViewActivity extends BaseActivity {
	@InjectView(R.id.title_layout)
	RelativeLayout mTitleLayout;
	@InjectView(R.id.webview)
	WebView mWebView;
	private String mCallNumber = "";
	/**
	 * Set once the phone rings; from then on the next idle state closes the activity.
	 */
	private boolean hasRung = false;
	private TelephonyManager mTelManager;
	private MobilePhoneStateListener mPhoneStateListener = new MobilePhoneStateListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		ButterKnife.inject(this);
		initTelListener();
		mTitleLayout.setVisibility(View.GONE);

		mCallNumber = getIntent().getStringExtra("number");
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 是否执行JavaScript
		webSettings.setDefaultTextEncodingName("GBK");
		mWebView.addJavascriptInterface(new JavaScriptInterface(this, handler,
				mApplication), "JavaScriptInterface");
		if (getIntent().hasExtra("url")) {
			mWebView.loadUrl(getIntent().getExtras().getString("url"));
		} else {
			mWebView.loadUrl(Const.SETTING);
		}
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Finishes only on the down event but returns true for both down and up of the
				// back key, so the WebView never steps back through its own history; other keys
				// pass through unhandled.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_BACK)) {
					finish();
				}
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// escape the number so it stays a JS string literal
				String escapedNumber = String.valueOf(mCallNumber).replace("\\", "\\\\").replace("'", "\\'");
				view.loadUrl("javascript:setcallnumber('" + escapedNumber + "')");
			}
		});

		if (FDNetUtil.isConn(mApplication)) {
			if (mApplication.isLogin()) {
				// The call log gets the number as received; only the server request uses the form
				// returned by analysePhoneNumber.
				Utils.insertCallLog(this, mCallNumber, "");
				mCallNumber = Utils.analysePhoneNumber(mCallNumber);
				JSControlImpl.backCall(mApplication, mCallNumber,
						new OnDataArrivedListener<CommonResult>() {
							@Override
							public void onFailure(Throwable error, String content) {
								FDToastUtil.show(mApplication, "回拨呼叫失败！");
								finish();
							}

							@Override
							public void onDataArrived(CommonResult data) {
								// A retCode of 1 means the callback was placed; any other value
								// shows the server message and closes the screen. Any ismmc other
								// than "1" is reported to the page as a non-member.
								if (data.getRetCode() == 1) {
									FDToastUtil.show(mApplication, "回拨呼叫成功！");
									if (data.getIsmmc().equals("0")) {
										mWebView.loadUrl("javascript:setmmcalluser('该用户不是mimicall用户')");
									} else if (data.getIsmmc().equals("1")) {
										mWebView.loadUrl("javascript:setmmcalluser('该用户是mimicall用户')");
									} else {
										mWebView.loadUrl("javascript:setmmcalluser('该用户不是mimicall用户')");
									}
								} else {
									FDToastUtil.show(mApplication, data.getMsg());
									finish();
								}
							}
						});
			} else {
				FDToastUtil.show(mApplication, "请先登录！");
				finish();
			}
		} else {
			FDToastUtil.show(mApplication, "请先连接网络！");
			finish();
		}
	}

	private void initTelListener() {
		mTelManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mTelManager.listen(mPhoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Stops call-state callbacks, which would otherwise keep reaching this finished activity.
		mTelManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		if (mWebView != null) {
			mWebView.clearHistory();
			mWebView.clearCache(true);
		}
		super.onDestroy();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any open dialog is closed first, whatever the message, so each new LOADING_DIALOG
			// replaces the previous one.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			switch (msg.what) {
			case HttpClient.CALL_BACK_SUCCESS:
				Log.e("test", "CALL_BACK_SUCCESS");
				// Turns the speaker on or off according to the application's speaker setting once
				// the callback succeeds.
				if (mApplication.isSpeaker()) {
					Utils.OpenPhoneSpeaker(CallBackLayoutWebViewActivity.this, true);
				} else {
					Utils.OpenPhoneSpeaker(CallBackLayoutWebViewActivity.this, false);
				}
				break;
			case TOAST:
			case HttpClient.CONNECT_ERROR:
			case HttpClient.SERVER_RETURN_ERROR:
				FDToastUtil.show(mApplication, msg.getData().getString("msg"));
				finish();
				break;
			case LOADING_DIALOG:
				mDialog = FDDialogUtil.create(
						CallBackLayoutWebViewActivity.this, msg.getData().getString("msg"), -1,
						null, null, 2);
				mDialog.setCancelable(false);
				break;
			case NO_NETWORK:
				Utils.goNetworkSetting(CallBackLayoutWebViewActivity.this);
				break;
			case HttpClient.HANG_UP:
				finish();
				break;
			}
		}
	};

	private class MobilePhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
    		    hasRung = true;
                break;
            case TelephonyManager.CALL_STATE_IDLE: // 空闲
            	// An idle report before any ringing, such as one delivered when listening starts,
            	// is ignored, so the screen stays open while waiting for the callback.
            	if (hasRung) {
            		finish();
    			}
            	break;
            }
		}
	}
}
