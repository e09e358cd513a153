/*
 * Common base for the app's screens: it sets a tinted translucent status bar, caches the
 * application, audio service and screen width, and registers a receiver that ends the whole
 * process on a "finish" broadcast. It also drives self-update: checkUpdateAPK posts an XML
 * request, postExecute reads the reply by responseType, a confirm dialog opens a progress dialog
 * and then calls downloadAPK, processUpdate moves the bar, and the finished file is handed to the
 * installer. A type-7 reply stores server settings into Const. Shared helpers cover sharing,
 * balance and logout dialogs, double-back exit and click debouncing.
 */
package com.lzy.minicallweb.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.kwapp.net.fastdevelop.utils.FDToastUtil;
import com.lzy.minicallweb.BaseApplication;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.ui.widget.SlidingMenu;
import com.lzy.minicallweb.ui.widget.SystemBarTintManager;
import com.lzy.minicallweb.utility.AnalysisXML;
import com.lzy.minicallweb.utility.PlaySoundPool;
import com.dalneLix.Const;
import com.dalneLix.http.RequestTaskInterface;
import com.dalneLix.http.UpdateProcessInterface;
import com.dalneLix.update.DownLoadAPK;
import com.dalneLix.update.RequestTask;

import java.io.File;
import java.util.HashMap;

import org.pjsip.pjsua.pjsua;

public class BaseActivity extends FragmentActivity implements SlidingMenu.MenuStatusListener,
		RequestTaskInterface, UpdateProcessInterface {

	protected BaseApplication mApplication;
	protected AudioManager mAudioManager;
	protected PlaySoundPool mPlaySoundPool;
	protected ToneGenerator mToneGenerator;
	/** 拨号盘滴答音乐 */
	protected static final HashMap<String, Integer> mToneMap = new HashMap<String, Integer>();

	static {
		// Maps each dial-pad key to its DTMF tone constant, with "*" and "#" using TONE_DTMF_S and
		// TONE_DTMF_P; any key outside these twelve gives null from get.
		mToneMap.put("1", ToneGenerator.TONE_DTMF_1);
		mToneMap.put("2", ToneGenerator.TONE_DTMF_2);
		mToneMap.put("3", ToneGenerator.TONE_DTMF_3);
		mToneMap.put("4", ToneGenerator.TONE_DTMF_4);
		mToneMap.put("5", ToneGenerator.TONE_DTMF_5);
		mToneMap.put("6", ToneGenerator.TONE_DTMF_6);
		mToneMap.put("7", ToneGenerator.TONE_DTMF_7);
		mToneMap.put("8", ToneGenerator.TONE_DTMF_8);
		mToneMap.put("9", ToneGenerator.TONE_DTMF_9);
		mToneMap.put("0", ToneGenerator.TONE_DTMF_0);
		mToneMap.put("*", ToneGenerator.TONE_DTMF_S);
		mToneMap.put("#", ToneGenerator.TONE_DTMF_P);
	}
	
	// APP检测更新标签
	public int requestType = 0;
	/**
	 * Filled from the "url" element of an update reply and empty until then; downloadAPK does
	 * nothing while it is empty.
	 */
	private String mAPKUrlPath = "";

	protected Object mToneGeneratorLock = new Object();
	
	protected long mLastSystime;
	protected Dialog mDialog = null;
	private ProgressBar mProgressBar;
	private AlertDialog mProgressDialog;
	/**
	 * Static, so it is shared by every activity: logoutDialog destroys pjsua only when this is
	 * true, then clears it.
	 */
	public static boolean isInitZHIBOSDK=false;
	
	/** 加载动画框 */
	public static final int LOADING_DIALOG = 1000;
	/** 登录成功 */
	public static final int LOGIN_SUCCESS = 1001;
	/** 提示 */
	public static final int TOAST = 1002;
	/** dtmf声音 */
	public static final int PLAY_TONE = 1003;
	/** 没网络 */
	public static final int NO_NETWORK = 1004;
	/** 未登录 */
	public static final int NO_LOGIN = 1005;
	/** app分享 */
	public static final int APP_SHARE = 1007;
	/** 退出登陆 */
	public static final int LOGOUT_DIALOG = 1008;
	/** 震动效果 */
	public static final int PLAY_VIBRATE = 1009;
	/** 呼叫成功 */
	public static final int CALL_SUCCESS = 1010;
	/**
	 * Message codes for the remaining events; the values are distinct, so one handler can switch
	 * on them.
	 */
	public static final int GET_INFO_SUCCESS = 1011;
	public static final int ZHIBO_STR_INFO = 1012;
	public static final int ZHIBO_STR_ERROR = 1013;
	public static final int ZHIBO_CLI_STOP = 1014;
	public static final int ZHIBO_CLI_RESTART = 1015;

	/**
	 * Screen width in pixels, filled in onCreate and 0 before that.
	 */
	protected int width = 0;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 创建状态栏的管理实例
		if (Build.VERSION.SDK_INT >= 19) {
			// On API 19 and later the status bar is made translucent and tinted with app_color;
			// older versions keep the default bar.
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(
					this);
			tintManager.setStatusBarTintEnabled(true);

			tintManager.setStatusBarTintResource(R.color.app_color);
		}

		mApplication = (BaseApplication) getApplication();
		mAudioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		mPlaySoundPool = new PlaySoundPool(this);

		DisplayMetrics outMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		width = outMetrics.widthPixels;
		
		// Every BaseActivity subclass registers its own receiver for "finish", so one broadcast
		// reaches all open screens; onDestroy unregisters it.
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("finish");
		registerReceiver(finishReceiver, localIntentFilter);
	}

	/**
	 * mIsShowTips decides whether a cancelable progress dialog appears and whether a no-update
	 * result gets a toast, so a silent check shows neither. The reply reaches postExecute with
	 * responseType 1.
	 */
	protected void checkUpdateAPK(boolean bIsShowTips) {
		mIsShowTips = bIsShowTips;
		if (mIsShowTips) {
			mProgressDialog = ProgressDialog.show(this,
					getString(R.string.app_progress_title),
					getString(R.string.app_progress_tip), true, false);
			mProgressDialog.setCancelable(true);
		}

		// requestType records the current step: 1 while checking and 2 while downloading.
		requestType = 1;
		String urlPath = Const.updatePath();
		// The request body carries the version code, the fixed platform name and the soft id
		// inside one request element.
		String xmlRequestParam = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<request><version>" + Const.iVersionCode + "</version>"
				+ "<platform>Android" + "</platform><mcid>" + Const.softId
				+ "</mcid></request>";
		RequestTask requestTask = new RequestTask(this, urlPath,
				xmlRequestParam, "POST", this, 1);
		requestTask.execute();
	}

	private void downloadAPK() {
		requestType = 2;
		if (mAPKUrlPath.length() > 0) {
			// Progress reports come back through processUpdate, and the result arrives through
			// postExecute with responseType 2.
			DownLoadAPK downLoadAPK = new DownLoadAPK(this, mAPKUrlPath, this,
					this, 2);
			downLoadAPK.execute();
		}
	}

	// 显示新版本更新功能对话框
	private void showUpdateVersionDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.soft_update_tip)
				.setMessage(R.string.soft_update_msg)
				.setPositiveButton(R.string.update_yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The progress dialog must exist before the download starts,
								// because processUpdate writes to mProgressBar, which would still
								// be null otherwise.
								dialog.dismiss();
								showUpdateDialog();
								downloadAPK();
							}
						})
				.setNegativeButton(R.string.update_no,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).show();
	}

	// 显示更新进度栏
	private void showUpdateDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.update_probar, null);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.updateing).setView(v);
		// Replaces any earlier dialog in mProgressDialog, so the type 2 branch of postExecute
		// dismisses this one.
		mProgressDialog = builder.create();
		mProgressDialog.show();
	}

	private boolean mIsShowTips = false;

	@Override
	public void onStatusChange(boolean open) {
	}

	/**
	 * 【APP分享】
	 */
	protected void appShare() {
		// Shares plain text through the system chooser; the subject and body are the literal
		// strings shown.
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		it.putExtra(Intent.EXTRA_SUBJECT, "title");
		it.putExtra(Intent.EXTRA_TEXT, "content");
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(it, "title"));
	}

	/**
	 * 【余额Dialog】
	 */
	protected void balanceDialog(String balance, String balanceExpiryDate) {
		// Shows the balance and expiry date exactly as passed, with no formatting.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("余额：" + balance + "\n" + "有效期：" + balanceExpiryDate);
		dialog.setTitle("余额");
		dialog.setNegativeButton("好的", null);
		dialog.create().show();
	}

	/** 退出登陆：确认后注销直拨组件，清除保存的账号，回到欢迎页 */
	public void logoutDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage("是否要注销登录");
		builder.setPositiveButton("注销", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {	
				// pjsua is destroyed only if it was initialised. The flag is cleared so the next
				// login sets it up again.
				if(BaseActivity.isInitZHIBOSDK){
					pjsua.pjsuaDestroy();
					BaseActivity.isInitZHIBOSDK=false;
				}
				// The welcome screen starts first, then the saved login fields and the Const
				// nickname and head path are cleared, and then this activity finishes.
				startActivity(new Intent(BaseActivity.this, WelcomeActivity.class));
				mApplication.setLogin(false);
				mApplication.setAuto(false);
				mApplication.setmMobile("");
				mApplication.setmPassword("");
				mApplication.setmAccount("");

				Const.nickName ="";
				Const.headPath ="";
				finish();

			}
		}).setNegativeButton("取消", null);
		builder.show();		
	}

	/**
	 * 【二次点击返回键退出】
	 */
	public void doubleTapToExit() {
		// A first press, or one more than 1500 ms after the last, shows a toast and records the
		// time; a press within 1500 ms broadcasts "finish". Example: presses at 10000 and 11200 ms
		// are 1200 apart, so the app exits.
		if (mLastSystime == 0 || System.currentTimeMillis() - mLastSystime > 1500) {
			FDToastUtil.show(getApplicationContext(), "再按一次退出");
			mLastSystime = System.currentTimeMillis();
		} else if (System.currentTimeMillis() - mLastSystime <= 1500) {
			sendBroadcast(new Intent("finish"));
		}
	}

	/**
	 * 防抖动
	 */
	private static long lastClickTime = 0;

	/**
	 * Static, so one time stamp is shared by all screens. A click within 1000 ms of the last
	 * accepted click returns true and leaves the stamp unchanged, so the window is measured from
	 * the accepted click. For clicks at t, t+600 and t+1100 ms the results are false, true, false.
	 * A negative gap caused by a clock change counts as a new click.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD >= 0 && timeD <= 1000) {
			return true;
		} else {
			lastClickTime = time;
			return false;
		}
	}

	final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ends this activity and then kills the process, so every other screen in it stops
			// too.
			if ("finish".equals(intent.getAction())) {
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(finishReceiver);
		finish();
	}
	
	

	@Override
	public void processUpdate(int progress) {
		// mProgressBar is set only by showUpdateDialog, which the update confirm runs before
		// downloadAPK.
		mProgressBar.setProgress(progress);

	}

	@Override
	public void postExecute(String response, int responseType) {
		// Empty replies are dropped except for types 1 and 2, which handle emptiness themselves;
		// types other than 1, 2 and 7 pass through with no effect.
		if ((response == null || response.equals("")) && responseType != 1 && responseType != 2) {
			return;
		}
        AnalysisXML analysisXML=new AnalysisXML();
		// 解析版本更新
		if (responseType == 1) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			// An empty check reply only produces a toast, and only when tips are on.
			if (response == null || response.length() == 0) {
				if (mIsShowTips)
					FDToastUtil.show(mApplication, R.string.app_update_tip1);
				return;
			}

			String newVersion = analysisXML.paramXml(response, "code");

			// Code "-1" gets the same toast as an empty reply, code "0" takes the download url and
			// asks the user, and any other code does nothing.
			if (newVersion != null && newVersion.equals("-1")) {
				if (mIsShowTips)
					FDToastUtil.show(mApplication, R.string.app_update_tip1);
			} else if (newVersion != null && newVersion.equals("0")) {
				mAPKUrlPath = analysisXML.paramXml(response, "url");
				showUpdateVersionDialog();
			}
		}
		// 下载apk
		if (responseType == 2) {
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			// A failed download gives no path: nothing to install.
			if (response == null)
				return;

			// The installer is opened on the file named Const.iAPKName at the external storage
			// root.
			String fileName = Environment.getExternalStorageDirectory() + "/"
					+ Const.iAPKName;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(fileName)),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}
		
		// 获取服务器设置信息
		if (responseType == 7) {
			// Type 7 carries server settings, which are stored only when rcode is "0".
			final String rcodeStr = AnalysisXML.parseResponseXML(response,
					"rcode");
			if (rcodeStr != null && rcodeStr.equals("0")) {

				if (AnalysisXML.parseResponseXML(response, "openFlow") != null) {
					// Integer.valueOf throws NumberFormatException if openFlow is not a whole
					// number.
					Const.g_OpenFlow = Integer.valueOf(AnalysisXML
							.parseResponseXML(response, "openFlow"));
				}

				Const.g_Uploadlog = AnalysisXML.parseResponseXML(response,
						"uploadlog");
				Const.serviceTel = AnalysisXML.parseResponseXML(response,
						"phone");
				
				//如果中转设置变更,更新中转信息

				if (AnalysisXML.parseResponseXML(response, "transitAddress") != null && AnalysisXML.parseResponseXML(response, "transitAddress").length()>0) //如果没有中转，就取得GetInfor里面的数据
				{
					// A non-empty transitAddress replaces the stored one and is split on '|', so
					// "a|b" gives TransitUrl ["a", "b"]; the result is then saved with
					// Const.saveUserInfo.
					Const.iTransitAddress = AnalysisXML.parseResponseXML(
							response, "transitAddress");
					if(Const.iTransitAddress.length()>0)
				{Const.TransitUrl=Const.iTransitAddress.split("\\|");   
				  for (int i = 0; i < Const.TransitUrl.length; i++) {
				    Log.e("test","Transit :"+Const.TransitUrl[i]);
				  }
				  Const.saveUserInfo(this);
                  
				}
					else
					Log.e("test","NO TransitAddres！");
					
				}
				else
				{	if(Const.iTransitAddress.length()>0)
					{
					// Without a new address, the stored one is passed through Const.replaceBlank,
					// split the same way and saved again.
					Const.iTransitAddress=Const.replaceBlank(Const.iTransitAddress);
					Const.TransitUrl=Const.iTransitAddress.split("\\|");   
					  for (int i = 0; i < Const.TransitUrl.length; i++) {
					    Log.e("test","Transit(2) :"+Const.TransitUrl[i]);
					  }
					  
				  Const.saveUserInfo(this);
					}
					else
					Log.e("test","NO TransitAddres！(2)");
				}

			}
		}
	}
	
	
	protected void closeKeyBoard() {
		//隐藏输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);		
		// hideSoftInputFromWindow needs a window token, so nothing is hidden when no view has
		// focus.
		if(imm!=null&&this!=null&&this.getCurrentFocus()!=null)
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
	}

}
