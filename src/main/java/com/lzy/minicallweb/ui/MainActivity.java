/*
 * Hosts the app's pages in a WebView and ties them to the pjsua calling library. Page scripts
 * reach native code through JavaScriptInterface, which is given handler, and every native or HTTP
 * result comes back as a Message to handler, whose switch drives page loads, dialogs, toasts and
 * pjsua calls. After login a SIP account is fetched, and its reply feeds initLib, which loads the
 * library, registers and starts pjsua. ZhiBoForCallback sends registration and call-state events
 * from pjsua back into the same handler. Static fields outlive recreated activities, so the load
 * flag, restart flag and callback object are shared by every instance.
 */
package com.lzy.minicallweb.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwapp.net.fastdevelop.utils.FDDialogUtil;
import com.kwapp.net.fastdevelop.utils.FDToastUtil;
import com.lzy.minicallweb.Const;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.control.JavaScriptInterface;
import com.lzy.minicallweb.model.UserInfo;
import com.lzy.minicallweb.utility.Utils;
import com.dalneLix.bean.SipAccountModel;
import com.dalneLix.http.HttpClient;
import com.dalneLix.http.LinkSelector;
import com.dalneLix.http.impl.HttpRequestImpl;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.pjsip.pjsua.PjsuaAppCallback;
import org.pjsip.pjsua.pjsua;

@SuppressLint("JavascriptInterface")
public class MainActivity extends BaseActivity {

	/**
	 * Static, so a single callback object serves recreated activities. initLib reuses it while it
	 * is non-null, and onDestroy clears it so the next initLib binds a new one to the new handler.
	 */
	private static ZhiBoForCallback callback = null;

	// 判断是否已经loadLibrary()过
	private static boolean islibload = false;
	// Activity是否已销毁过，为true时不再调用pjsuaStart()
	private static boolean isrestart = false;

	private WebView mWebView = null;
	private WebViewClient mWebViewClient = null;
	private GestureDetector gestureDetector;

	private TelephonyManager telManager;
	LinkSelector mSelector = null;

	/**
	 * Holds the number of the current call. CALL_OUT and CALL_BACK_SUCCESS set it, and
	 * onPageFinished pushes it into the waiting and success pages.
	 */
	private String mCallNumber = "";

	private MobilePhoneStateListener mobilePhoneStateListener = new MobilePhoneStateListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		gestureDetector = new GestureDetector(this, gestureListener);
		initWebView();
		// 取得相关系统服务
		telManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 通过TelephonyManager对象的Listen方法来开始监控电话的状态
		telManager.listen(mobilePhoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		// 选择直连可用网络
		mSelector = new LinkSelector();
		// The choice is made once per onCreate and kept in a static field, so it outlives this
		// activity.
		com.dalneLix.Const.mBestURL = mSelector.chooseUrl(this);
		Log.e("test", com.dalneLix.Const.mBestURL);
	}

	@SuppressLint("NewApi")
	private void initWebView() {
		mWebView = (WebView) super.findViewById(R.id.webview);

		WebSettings webSettings = mWebView.getSettings();
		// 支持js
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("GBK");
		// These two calls stop pages loaded from file URLs from reading other files or
		// cross-origin content through the script-enabled WebView.
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		// Page scripts see the bridge under the name JavaScriptInterface, and it is given handler
		// so it can post messages to the dispatcher below.
		mWebView.addJavascriptInterface(new JavaScriptInterface(this, handler,
				mApplication), "JavaScriptInterface");
		mWebView.loadUrl(Const.WELCOME);
		// 重写WebViewClient,目的是拦截URL做其他操作
		mWebViewClient = new WebViewClient() {

			// 开始加载网页时的回调
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.e("test", url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				System.out.println(url);
				if (url.equals(Const.SETTING_PHONE)) {
					FDToastUtil.show(mApplication, "setting");
				}
			}

			/**
			 * 页面加载完成后的回调
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				// 设置号码
				if (url.equals(Const.CALL_WAITING)
						|| url.equals(Const.CALL_SUCCESS)) {
					// JSONObject.quote escapes the number into a quoted JS string literal, so
					// characters such as quotes stay inside the setnumber argument.
					mWebView.loadUrl("javascript:setnumber("
							+ JSONObject.quote(mCallNumber) + ")");
				}
			}

			// 重写此方法，本应用页面的跳转链接都是通过重新loadURL实现的，其它地址交给系统浏览器。
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 去匹配自定义的tel协议
				if (WebViewActivity.isOwnPage(url))
					view.loadUrl(url);
				else if (!url.equals("tel:123456789"))
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

				// Every navigation is claimed. Own pages reload in this WebView, the exact literal
				// tel:123456789 is dropped, and any other URL goes to an external ACTION_VIEW
				// handler.
				return true;
			}
		};

		mWebView.setWebViewClient(mWebViewClient);

		mWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						// 回退键事件处理
						if (mWebView.canGoBack()) {
							// This runs only when there is history to go back to. On MAIN, MEMBER
							// or CALL a double tap is needed to exit, CHOOSE finishes the
							// activity, NEWS is handed to the page's mimi.back(), and any other
							// page steps back in history.
							if (mWebView.getUrl().equals(Const.MAIN)
									|| mWebView.getUrl().equals(Const.MEMBER)
									|| mWebView.getUrl().equals(Const.CALL))
								doubleTapToExit();
							else if (mWebView.getUrl().equals(Const.CHOOSE)) {
								finish();
							}

							else if (mWebView.getUrl().equals(Const.NEWS)) {
								mWebView.loadUrl("javascript:mimi.back();");
							} else {
								mWebView.goBack();
							}
						}
					}
				}
				// Back is consumed on both key down and key up, so the system never finishes the
				// activity on its own. Other keys pass through to the WebView.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});

		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Multi-touch events bypass the detector and go straight to the WebView's own
				// handling.
				if (event.getPointerCount() == 1) {
					return gestureDetector.onTouchEvent(event);
				}
				return false;
			}
		});
	}

	/**
	 * Edge swipes open and close the page menu on MAIN. The flag in mApplication records whether
	 * the menu is open, so a repeated swipe in the same direction sends nothing. For example, with
	 * width 900 the limit is 300. A drag from x=5 to x=350 (dx 345, dy 40) opens the menu. A drag
	 * starting at x=20 does nothing. A leftward drag longer than 300 closes an open menu.
	 */
	GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			float x_limit = width / 3;
			float x = e2.getX() - e1.getX();
			float y = e2.getY() - e1.getY();

			float x_abs = Math.abs(x);
			float y_abs = Math.abs(y);

			if (x_abs >= y_abs) {
				if (x > x_limit || x < -x_limit) {
					if (x > 0 && e1.getX() < 10) {
						if (!mApplication.isMenu()
								&& mWebView.getUrl().equals(Const.MAIN)) {
							mWebView.loadUrl("javascript:mimi.setmenu()");
							mApplication.setMenu(true);
						}
					} else if (x < 0) {
						if (mApplication.isMenu()
								&& mWebView.getUrl().equals(Const.MAIN)) {
							mWebView.loadUrl("javascript:mimi.back()");
							mApplication.setMenu(false);
						}
					}
				}
			}
			// Returns false so the scroll is never consumed and the WebView still scrolls the
			// page.
			return false;
		}
	};

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		telManager.listen(mobilePhoneStateListener, PhoneStateListener.LISTEN_NONE);
		// This flag is never reset to false. For the rest of the process, initLib only sets the
		// account and callback and leaves starting pjsua to restarts.
		isrestart = true;
		callback = null;
	}

	// 初始化资源
	private void initLib(String addr, int port, String userName, String passWord) {
		Log.e("test", "addr = " + addr + "  port = " + port + "  userName = " + userName);
		// If the load throws UnsatisfiedLinkError, islibload stays false, so the next initLib call
		// tries to load again.
		if (!islibload) {
			try {
				System.loadLibrary("pjsua");
				islibload = true;
			} catch (UnsatisfiedLinkError e) {
			}
		}

		// The address and credentials are set before the callback is attached and before pjsua
		// starts.
		pjsua.pjsuaSetRegAddr(addr, port);
		pjsua.pjsuaSetUser(userName, passWord);

		if (callback == null)
			callback = new ZhiBoForCallback(handler);
		pjsua.setCallbackObject(callback);
		// pjsua starts only before the first onDestroy. After that, a failed registration reported
		// to onregstate restarts it through ZHIBO_CLI_RESTART.
		if (!isrestart)
			pjsua.pjsuaStart();
	}

	/**
	 * 系统电话监听
	 * 
	 */
	private class MobilePhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				// 号码改变为 incomingNumber, 表示该电话号码正在呼叫手机
				Log.e("test", "CALL_STATE_RINGING");
				break;

			case TelephonyManager.CALL_STATE_IDLE:
				// 手机处于空闲状态
				Log.e("test", "CALL_STATE_IDLE");
				// When the phone goes idle while the callback-waiting page is shown, the WebView
				// steps back out of it. getUrl is null-checked before contains is called.
				if (mWebView != null
						&& mWebView.getUrl() != null
						&& mWebView.getUrl().contains(Const.CALL_BACK_WAITING)) {
					Log.e("test", "CALL_STATE_IDLE goBack");
					mWebView.goBack();
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// 手机摘机状态
				Log.e("test", "CALL_STATE_OFFHOOK");
				break;			
			}
		}
	}

	// 处理界面消息
	Handler handler = new Handler() {
		// Every message first closes any dialog that is showing, so the reply to a request
		// dismisses the dialog opened for it.
		public void handleMessage(Message msg) {
			// 关闭提示框
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			switch (msg.what) {
			case TOAST:
			// The two HTTP error codes fall through to the toast case and show the text in the msg
			// extra.
			case HttpClient.CONNECT_ERROR:
			case HttpClient.SERVER_RETURN_ERROR:
				FDToastUtil.show(mApplication, msg.getData().getString("msg"));
				break;
			case LOADING_DIALOG:
				mDialog = FDDialogUtil.create(MainActivity.this, msg.getData()
						.getString("msg"), -1, null, null,
						2);
				mDialog.setCancelable(false);
				break;
			case NO_NETWORK:
				Utils.goNetworkSetting(MainActivity.this);
				break;
			case APP_SHARE:
				appShare();
				break;
			case LOGOUT_DIALOG:
				logoutDialog();
				break;
			case PLAY_VIBRATE:
				Utils.Vibrate(MainActivity.this, 100);
				break;
			case PLAY_TONE:
				if (mApplication.isVoice())
					mPlaySoundPool.play(msg.getData().getInt("which"), 0);
				break;
			// After login the page is told to go to MAIN and the user is recorded. The SIP account
			// request then leads to GETSIPACCOUNT_SUCCESS and from there to initLib.
			case HttpClient.LOGIN_SUCCESS:
				FDToastUtil.show(getApplicationContext(), "登录成功");
				mWebView.loadUrl("javascript:loginSuccess('" + Const.MAIN + "')");
				mApplication.setmUser(new UserInfo(mApplication.getmMobile(),Utils.getSimOperatorInfo(MainActivity.this))
				);
				HttpRequestImpl.getSipAccount(handler);
				break;
			case HttpClient.BALANCE_SUCCESS:
				balanceDialog(mApplication.getmBalance(),mApplication.getmBalanceTerm());
				break;
			case HttpClient.HANG_UP:
				pjsua.pjsuaHangup(true);
				break;
			case HttpClient.CALL_OUT: {
				mCallNumber = msg.getData().getString("msg");
				// If registration has not succeeded, the number is kept but no call is placed. A
				// fresh account fetch re-runs initLib, and the user must tap again.
				if (isInitZHIBOSDK){
					pjsua.pjsuaMakeCall(msg.getData().getString("msg"));
				}else{
					FDToastUtil.show(mApplication, "直拨组件初始化不成功，正在重新初始化，成功后请重新点击直拨按钮！");
					mDialog = FDDialogUtil.create(MainActivity.this, "loading", -1, null, null, 2);
					mDialog.show();
					// 重新获取直拨帐号
					HttpRequestImpl.getSipAccount(handler);
				}					
			}
				break;
			case HttpClient.INFO_GET_SUCCESS: {
				// 进入关于界面
				mWebView.loadUrl(Const.ABOUT);
				final String title = msg.getData().getString("title");
				final String content = msg.getData().getString("content");
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// This swaps in a one-shot client so the about page receives init(title, content)
				// once it finishes. The client then restores mWebViewClient, so later pages get
				// the normal handling.
				mWebView.setWebViewClient(new WebViewClient() {
					public void onPageFinished(WebView view, String url) {
						// 关于页面加载完后换回原来的WebViewClient
						mWebView.setWebViewClient(mWebViewClient);
						// 转义为js字符串字面量
						mWebView.loadUrl("javascript:init(" + JSONObject.quote(title) + ","
								+ JSONObject.quote(content) + ")");
					}
				});
			}
				break;
			case HttpClient.CHARGE_SUCCESS:
				mWebView.goBack();
				FDToastUtil.show(mApplication, msg.getData().getString("msg"));
				break;
			case HttpClient.MODIPASS_SUCCESS:
				FDToastUtil.show(mApplication, msg.getData().getString("msg"));
				break;		
			case HttpClient.GETSIPACCOUNT_SUCCESS: {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				FDToastUtil.show(mApplication, msg.getData().getString("msg"));
				// msg.obj carries the SipAccountModel for this message code.
				SipAccountModel model = (SipAccountModel)msg.obj;
				// 重新初始化直拨组件
				initLib(model.getIp(), model.getPort(), model.getSipphone(),
						model.getSippwd());
			}
				break;
			case HttpClient.GETSIPACCOUNT_FAILED: {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				FDToastUtil.show(mApplication, msg.getData().getString("msg"));
			}
				break;
			case HttpClient.CALL_BACK_SUCCESS:
				Log.e("test", "CALL_BACK_SUCCESS");
				// Turns the phone speaker on or off to match the app setting.
				if (mApplication.isSpeaker()) {
					Utils.OpenPhoneSpeaker(MainActivity.this, true);
				} else {
					Utils.OpenPhoneSpeaker(MainActivity.this, false);
				}

				mCallNumber = msg.getData().getString("num");
				// The waiting page gets the number as a query parameter. When the phone later goes
				// idle, MobilePhoneStateListener leaves this page.
				mWebView.loadUrl(Const.CALL_BACK_WAITING + "?number="
						+ mCallNumber);
				break;
				
			case ZHIBO_CLI_RESTART:
				// These messages are posted by onregstate and onStopped, 100 ms after the event.
				pjsua.pjsuaRestart();
				break;

			case ZHIBO_STR_INFO:
				Log.i("test", "status = " + msg.obj);
				// msg.obj is the pjsua call state as a decimal string. "3" shows CALL_WAITING
				// unless it is already showing, "5" shows CALL_SUCCESS, and "6" returns to CALL
				// with a toast. Any other value is ignored.
				if (msg.obj.equals("3")) {
					if (!mWebView.getUrl().equals(Const.CALL_WAITING)) {
						Log.e("test", "Const.CALL_WAITING + " + mCallNumber);
						mWebView.loadUrl(Const.CALL_WAITING);
						
					}
				}
				else if (msg.obj.equals("5")) {
					Log.e("test", "Const.CALL_SUCCESS + " + mCallNumber);
					mWebView.loadUrl(Const.CALL_SUCCESS);								
				} 
				else if (msg.obj.equals("6")) {
					Log.i("test", "Const.CALL");
					mWebView.loadUrl(Const.CALL);					
					FDToastUtil.show(mApplication, "通话已终止！");
				}
				break;
			}
		}
	};

	/**
	 * STub类，用于支持C到Java的回调
	 * 
	 */
	private static class ZhiBoForCallback extends PjsuaAppCallback {

		/**
		 * Held weakly so that this static callback does not keep the handler, and the activity it
		 * belongs to, reachable after destruction.
		 */
		private WeakReference<Handler> ui_handler;

		public ZhiBoForCallback(Handler in_ui_handler) {
			set_ui_handler(in_ui_handler);
		}

		public void set_ui_handler(Handler in_ui_handler) {
			ui_handler = new WeakReference<Handler>(in_ui_handler);
		}

		@Override
		public void onregstate(int isreg, int regcode) {

			Handler ui = ui_handler.get();
			Message msg = null;

			Log.i("test", "test: " + isreg + "regcode: " + regcode);
			// Any isreg other than 200 marks the SDK as not initialised and schedules a restart.
			// The value 200 marks it ready, which CALL_OUT checks before dialing. regcode is only
			// logged.
			if (isreg != 200) {
				isInitZHIBOSDK = false;
				msg = Message.obtain(ui, ZHIBO_CLI_RESTART);				
				if (ui != null)
					ui.sendMessageDelayed(msg, 100);
			} else {
				isInitZHIBOSDK = true;
			}
		}

		@Override
		public void oncallstate(int state) {
			Handler ui = ui_handler.get();
			if (ui == null)
				return;
			// The state is converted to a string because ZHIBO_STR_INFO compares msg.obj with "3",
			// "5" and "6". sendToTarget hands the state to the handler's thread.
			Message msg = Message.obtain(ui, ZHIBO_STR_INFO,
					String.valueOf(state));
			msg.sendToTarget();
		}

		@Override
		public void onStopped(int restart) {
			// 如果该参数不为0,则直接pjsuaRestart()
			Handler ui = ui_handler.get();
			if (ui == null)
				return;
			Message msg = null;
			if (restart != 0) {
				msg = Message.obtain(ui, ZHIBO_CLI_RESTART);
				ui.sendMessageDelayed(msg, 100);
			} else {
				// When restart is zero, ZHIBO_CLI_STOP is posted with the same 100 ms delay.
				msg = Message.obtain(ui, ZHIBO_CLI_STOP);
				ui.sendMessageDelayed(msg, 100);
			}
		}

		@Override
		public void onStarted(String addr) {
		}
	}
}
