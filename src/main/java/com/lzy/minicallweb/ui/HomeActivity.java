/*
 * Runs the main screen: three fragments (home, dialpad, account) share one container and are
 * switched by the bottom tabs, a sliding side menu shows usage and profile data, and several paths
 * place calls. Work arrives through injected click handlers, broadcasts registered in onCreate,
 * and a main-thread Handler that receives network results and pjsua callback events. mCallNumber,
 * set by broadcasts and CALL_OUT messages, is the number every dial path reads. Direct calls
 * depend on static state: registration sets isInitZHIBOSDK, so an attempt before registration only
 * refetches the SIP account and asks for another tap.
 */
package com.lzy.minicallweb.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.kwapp.net.fastdevelop.utils.FDDialogUtil;
import com.kwapp.net.fastdevelop.utils.FDNetUtil;
import com.kwapp.net.fastdevelop.utils.FDToastUtil;
import com.lzy.minicallweb.Const;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.control.JSControlImpl;
import com.lzy.minicallweb.ui.fragment.HomePageNativeFragment;
import com.lzy.minicallweb.ui.fragment.PersonInfoFragment;
import com.lzy.minicallweb.ui.fragment.TelephoneFragment;
import com.lzy.minicallweb.ui.widget.CircleImageView;
import com.lzy.minicallweb.ui.widget.SlidingMenu;
import com.lzy.minicallweb.utility.Utils;
import com.dalneLix.Utility.DownLoadImageTask;
import com.dalneLix.bean.CommonResult;
import com.dalneLix.http.HttpClient;
import com.dalneLix.http.OnDataArrivedListener;
import com.dalneLix.update.RequestTask;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.File;
import java.lang.ref.WeakReference;

import org.pjsip.pjsua.PjsuaAppCallback;
import org.pjsip.pjsua.pjsua;

/**
 * 新版主界面
 */
public class HomeActivity extends BaseActivity implements SlidingMenu.MenuStatusListener,
		IWXAPIEventHandler {

	// 布局文件中的主body布局(注入 -> 获得唯一增加删除Fragment的入口)
	@InjectView(R.id.contain_layout)
	FrameLayout mContainerLayout;

	// 一些更新显示的菜单
	@InjectView(R.id.tv_remaining_time)
	TextView mTvRemainingTime;// 剩余免费时长
	@InjectView(R.id.tv_receive_flow)
	TextView mTvReceiveFlow;// 接收流量
	@InjectView(R.id.tv_today_time)
	TextView mTvTodayTime;// 今日剩余免费时长
	@InjectView(R.id.tv_invite_num)
	TextView mTvInviteNum;// 邀请人数
	@InjectView(R.id.today_time_progressBar)
	ProgressBar mPgBarTodayTime;
	/**
	 * Holds exactly ten ImageViews added in onCreate; freshMenuUI indexes children 0 to 9 and
	 * relies on that count.
	 */
	@InjectView(R.id.invite_member_layout)
	LinearLayout mLayoutInviteContainer; // 填充邀请好友数目的容器
	@InjectView(R.id.tv_nick_name)
	TextView mTvNickName; // 菜单栏昵称

	// Menu
	@InjectView(R.id.menu_site)
	View mMenuSite; // 官方网站
	@InjectView(R.id.menu_help)
	View mMenuHelp;// 帮助
	@InjectView(R.id.menu_about)
	View mMenuAbout;// 关于我们
	@InjectView(R.id.menu_profile)
	View mMenuProfile;// 个人设置
	@InjectView(R.id.menu_setting)
	View mBtnSetting;// 设置
	@InjectView(R.id.menu_update)
	View mMenuUpdate;// 版本更新

	@InjectView(R.id.home_head)
	CircleImageView mHead; // 个人头像

	// BottomButton
	@InjectView(R.id.icon_home)
	ImageView mIvHome;
	@InjectView(R.id.icon_tel)
	ImageView mIvTel;
	@InjectView(R.id.icon_person)
	ImageView mIvPerson;
	@InjectView(R.id.tv_home)
	TextView mTvHome;
	@InjectView(R.id.tv_tel)
	TextView mTvTel;
	@InjectView(R.id.tv_person)
	TextView mTvPerson;
	@InjectView(R.id.btn_home)
	LinearLayout mBtnHome; // MimiCall
	@InjectView(R.id.btn_telephone)
	LinearLayout mBtnTelephone; // 电话
	@InjectView(R.id.btn_person)
	LinearLayout mBtnPerson; // 账户

	// 直拨模式
	@InjectView(R.id.bottom_btn_layout)
	LinearLayout mBottomLayout;
	@InjectView(R.id.btn_backcall)
	View mBackCall;
	@InjectView(R.id.btn_webcall)
	View mWebCall;
	@InjectView(R.id.line)
	View mLine;

	// 所显示的号码
	private String mCallNumber = "";
	// 手动回拨
	@InjectView(R.id.bottom_call_button_layout)
	View mCallBtnLayout;

	@InjectView(R.id.btn_remaining_time)
	LinearLayout mBtnRemaining; // remaining time btn
	@InjectView(R.id.btn_receive_flow)
	LinearLayout mBtnReceiveFlow;

	private SlidingMenu.MenuStatusListener mListener;
	private DialogPlus mDialogPlus;
	private DialogPlus mRegisterTipsDialog;// 注册成功后的提示窗
	@InjectView(R.id.id_menu)
	SlidingMenu mMenu;

	// 三个主界面的Fragment
	private HomePageNativeFragment mHomeFragment;
	private TelephoneFragment mTelephoneFragment;
	private PersonInfoFragment mPersonInfoFragment;
	/**
	 * Tracks the visible main fragment; switchContent hides it before showing the next one, so it
	 * must always reference a fragment already added to the container.
	 */
	private Fragment mCurrentFragment;
	/**
	 * Loading dialog shown while the SIP account is fetched for an unregistered direct-call
	 * component; dismissed on either success or failure of that fetch.
	 */
	private Dialog mInitLoadingDialog;
	private Button mBtnZhibo;
	private Button mBtnHuibo;
	private Button mBtnCancle;

	// 看是不是自动登录进来的标志位
	private boolean mIsAuto = false;
	// 以及是否为登录跳转进来的
	private boolean mFromLogin = false;
	// 左滑开启时该页面是否可滑动
	private boolean isHomePageFragment = false;

	/**
	 * Both flags are read from the launching intent in onCreate before initRegisterDialog runs,
	 * which picks its icon from hasRecommend.
	 */
	private boolean isFromRegister = false; // 是不是注册进来的
	private boolean hasRecommend = false; // 是不是填了介绍人
	// 微信
	private IWXAPI mWxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// Injection must follow setContentView, since the injector requires every bound id to
		// exist in the inflated layout.
		ButterKnife.inject(this);

		// 初始化更新下载链接
		submitGetSetting();

		mListener = this;
		// 实例化三个主Fragment页面
		mHomeFragment = new HomePageNativeFragment();
		mTelephoneFragment = new TelephoneFragment();
		mPersonInfoFragment = new PersonInfoFragment();

		// 默认页
		mIvTel.setSelected(true);
		// The dialpad tab starts selected, matching the telephone fragment shown just below.
		mTvTel.setSelected(true);
		// 添加主Fragment
		addFragment(mHomeFragment);
		// All three fragments are added up front, each hidden, so later tab switches only toggle
		// visibility and keep each fragment's state.
		addFragment(mPersonInfoFragment);
		addFragment(mTelephoneFragment);
		// 显示主Fragment
		showFragment(mTelephoneFragment);
		// 默认显示
		mCurrentFragment = mTelephoneFragment;

		// 左滑关闭
		isHomePageFragment = false;
		// The side menu can be dragged only while the home tab is showing; every tab handler
		// resets this flag.
		mMenu.setCanScroll(isHomePageFragment);

		// 广播
		broadcastRegister();

		// Builds the call chooser once; the receiver, the handler and the chooser buttons all
		// assume mDialogPlus is non-null afterwards.
		initCallDialog();

		// 看是不是自动登录进来的
		mIsAuto = getIntent().getBooleanExtra("isAuto", false);
		mFromLogin = getIntent().getBooleanExtra("fromLogin",
				false);
		isFromRegister = getIntent().getBooleanExtra(
				"isFromRegister", false);
		hasRecommend = getIntent().getBooleanExtra(
				"hasRecommend", false);

		// Must run after hasRecommend is read from the intent, because the dialog's icon is chosen
		// at build time.
		initRegisterDialog();

		// 赋值邀请好友数目
		for (int i = 0; i < 10; i++) {
			// One placeholder icon per invite, ten in total; freshMenuUI later marks the first N
			// as selected, capped at ten.
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(R.drawable.invite_member_selector);
			LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			pm.setMargins(0, 3, 3, 0);
			mLayoutInviteContainer.addView(iv, pm);
		}

		// 注册微信
		mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		// Registering and calling handleIntent lets WeChat results carried by the launching intent
		// reach onReq and onResp on this activity.
		mWxApi.registerApp("YOUR_WX_APP_ID");
		mWxApi.handleIntent(getIntent(), this);

		// 显示成功注册的提示窗
		if (isFromRegister && mRegisterTipsDialog != null
				&& !mRegisterTipsDialog.isShowing())
			mRegisterTipsDialog.show();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new intent, and handleIntent forwards any
		// WeChat result delivered to the running instance.
		setIntent(intent);
		mWxApi.handleIntent(intent, this);

	}

	/**
	 * 添加Fragment 前提是需要先创建 Fragment对象
	 * 
	 * @param fragment
	 */
	private void addFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Adding and hiding in one transaction keeps the fragment invisible until showFragment or
		// switchContent shows it.
		transaction.add(R.id.contain_layout, fragment);
		transaction.hide(fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * 显示Fragment
	 * 
	 * @param fragment
	 *            前提fragment 在 FragmentManager 中是添加的状态
	 */
	private void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Only shows; the fragment must already be added, which addFragment guarantees for the
		// three main pages.
		transaction.show(fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Builds the centred post-registration dialog; it is created on every onCreate but shown only
	 * when isFromRegister is set.
	 */
	private void initRegisterDialog() {

		View contentView = getLayoutInflater().inflate(
				R.layout.registe_success_dialog_tips, null);
		DialogPlus.Builder builder = new DialogPlus.Builder(this)
				.setContentHolder(new ViewHolder(contentView));

		builder.setMargins(20, 0, 20, 20);
		builder.setBackgroundColorResourceId(R.color.transparent);
		mRegisterTipsDialog = builder.setGravity(DialogPlus.Gravity.CENTER).create();

		View view = mRegisterTipsDialog.getHolderView();
		ImageView ivHide = (ImageView) view.findViewById(R.id.iv_hide);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_tips_icon);
		Button btnShare = (Button) view.findViewById(R.id.btn_share);

		if (hasRecommend) {

			ivIcon.setImageResource(R.drawable.icon_register_success_has);

		} else {

			ivIcon.setImageResource(R.drawable.icon_register_success);
		}

		ivHide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mRegisterTipsDialog != null
						&& mRegisterTipsDialog.isShowing()) {
					mRegisterTipsDialog.dismiss();
				}
			}
		});

		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mRegisterTipsDialog != null
						&& mRegisterTipsDialog.isShowing()) {
					mRegisterTipsDialog.dismiss();
				}
				// Share switches to the home tab first, so clickInvite runs on the fragment that
				// is now visible.
				tabHome();
				mHomeFragment.clickInvite();
			}
		});
	}

	/**
	 * Builds the bottom chooser dialog. mBtnZhibo follows the webCall path and mBtnHuibo the
	 * backCall path, each reading whatever mCallNumber holds when tapped.
	 */
	private void initCallDialog() {
		View contentView = getLayoutInflater().inflate(
				R.layout.call_choose_mode_layout, null);
		DialogPlus.Builder builder = new DialogPlus.Builder(this)
				.setContentHolder(new ViewHolder(contentView));

		builder.setMargins(20, 0, 20, 20);
		builder.setBackgroundColorResourceId(R.color.transparent);
		mDialogPlus = builder.setGravity(DialogPlus.Gravity.BOTTOM).create();

		View view = mDialogPlus.getHolderView();
		mBtnZhibo = (Button) view.findViewById(R.id.btn_zhibo);
		mBtnHuibo = (Button) view.findViewById(R.id.btn_huibo);
		mBtnCancle = (Button) view.findViewById(R.id.btn_cancle);
		mBtnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {

				if (mDialogPlus.isShowing()) {
					mDialogPlus.dismiss();
				}
			}
		});

		mBtnZhibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {

				// Checks run in order: connectivity, then login. Only a connected, logged-in user
				// reaches callout, which is given handler so its outcome arrives as messages.
				if (!FDNetUtil.isConn(mApplication)) {

					FDToastUtil.show(mApplication, "当前无网络！");

				} else if (!mApplication.isLogin()) {

					FDToastUtil.show(mApplication, "请先登录账户");
					Intent intent = new Intent(mApplication,
							LoginNewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					// Started from the application context rather than an activity, so
					// FLAG_ACTIVITY_NEW_TASK is required.
					mApplication.startActivity(intent);
				} else {

					JSControlImpl.callout(mCallNumber, handler);
				}
			}
		});

		// Unlike backCall, this path checks the number before connectivity. A number of three or
		// fewer characters, such as "123", is rejected, while "1234" goes on to the network and
		// login checks.
		mBtnHuibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {

				// 电话是否合法
				if (mCallNumber.length() <= 3) {

					FDToastUtil.show(mApplication, "非法手机号码！");
				}
				// 判断网络
				else if (!FDNetUtil.isConn(mApplication)) {

					FDToastUtil.show(mApplication, "当前无网络！");
				}
				// 判断是否登录
				else if (!mApplication.isLogin()) {

					FDToastUtil.show(mApplication, "请先登录账户");
					Intent intent = new Intent(mApplication,
							LoginNewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					mApplication.startActivity(intent);
				} else {

					// 回拨
					String url = Const.CALL_BACK_WAITING;
					Intent intent = new Intent(HomeActivity.this,
							CallBackLayoutWebViewActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("number", mCallNumber);
					startActivity(intent);
					// The chooser closes only on this success path, so it stays open after a
					// rejected number or a failed check.
					if (mDialogPlus.isShowing()) {
						mDialogPlus.dismiss();
					}
				}
			}
		});
	}

	// 回拨
	@OnClick(R.id.btn_backcall)
	public void backCall() {
		// 判断网络 和登录状态
		if (!FDNetUtil.isConn(mApplication) || !mApplication.isLogin()) {
			// With no network or no login, the call falls back to the carrier via callByNative.
			// refreshEdit runs on both this path and the success path.
			callByNative();
			mTelephoneFragment.refreshEdit();
			return;
		}
		// 电话是否合法
		if (mCallNumber.length() <= 3) {

			// The length check is reached only when connected and logged in; a short number shows
			// a toast and leaves the edit field unchanged.
			FDToastUtil.show(mApplication, "非法手机号码！");
		} else {

			// 回拨
			String url = Const.CALL_BACK_WAITING;
			Intent intent = new Intent(HomeActivity.this,
					CallBackLayoutWebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("number", mCallNumber);
			startActivity(intent);
			mTelephoneFragment.refreshEdit();
		}
	}

	// 直拨
	@OnClick(R.id.btn_webcall)
	public void webCall() {
		// 发送直拨请求
		if (!FDNetUtil.isConn(mApplication) || !mApplication.isLogin()) {
			// Same offline fallback as backCall. Otherwise callout starts with the current number
			// and handler, with no length check on this path.
			callByNative();
			mTelephoneFragment.refreshEdit();
			return;
		} else {
			JSControlImpl.callout(mCallNumber, handler);
		}
	}

	private void callByNative() {
		// Asks before dialling through the carrier. ACTION_CALL dials immediately and needs the
		// CALL_PHONE permission, and mCallNumber is appended unchanged to a tel: URI.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("没有网络，无法使用MimiCall，为您使用运营商拨打本号码？")
				.setPositiveButton("好的", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + mCallNumber)));

					}
				}).setNeutralButton("不用了", null).create().show();
	}

	/**
	 * 切换Fragment的方法
	 * 
	 * @param fragment
	 */
	public void switchContent(Fragment fragment) {
		// 判断 之前的Fragment 不能等于当前要显示的Fragment
		if (mCurrentFragment == null || mCurrentFragment != fragment) {
			// FragmentManager 管理类的开启事务
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();

			/**
			 * 判断当前要显示的Fragment 是否已经添加到FragmentManager中，如果已经添加要调用'show'方法进行显示
			 * 如果没有则 调用'add'方法来进行添加并顺便显示
			 */
			if (!fragment.isAdded()) {
				// Switching to the already-current fragment does nothing. A fragment not yet added
				// is added, and so shown, in the same transaction that hides the current one.
				// mCurrentFragment must be non-null here, which onCreate ensures by setting it to
				// the dialpad.
				transaction.hide(mCurrentFragment).add(R.id.contain_layout,
						fragment).commit();
			} else {
				transaction.hide(mCurrentFragment).show(fragment).commit();
			}
			// 最后 要存储切换的Fragment
			mCurrentFragment = fragment;
		}
	}

	/**
	 * 主页按钮
	 */
	@OnClick(R.id.btn_home)
	public void tabHome() {
		// Exactly one tab's icon and label are marked selected at a time.
		mIvHome.setSelected(true);
		mIvTel.setSelected(false);
		mIvPerson.setSelected(false);

		mTvHome.setSelected(true);
		mTvTel.setSelected(false);
		mTvPerson.setSelected(false);

		switchContent(mHomeFragment);
		mHomeFragment.clickHomeBtn();
		// Only the home tab enables side-menu dragging.
		isHomePageFragment = true;
		mMenu.setCanScroll(isHomePageFragment);
	}

	/**
	 * 拨号盘按钮
	 */
	@OnClick(R.id.btn_telephone)
	public void tabPhone() {
		mIvTel.setSelected(true);
		mIvHome.setSelected(false);
		mIvPerson.setSelected(false);

		mTvTel.setSelected(true);
		mTvHome.setSelected(false);
		mTvPerson.setSelected(false);

		switchContent(mTelephoneFragment);
		// The keyboard argument mirrors isCalllogTag exactly: true when it is set, false
		// otherwise.
		if (mTelephoneFragment.isCalllogTag) {
			mTelephoneFragment.showOrHideKeyBoard(true);
		} else {
			mTelephoneFragment.showOrHideKeyBoard(false);
		}
		isHomePageFragment = false;
		mMenu.setCanScroll(isHomePageFragment);
	}

	/**
	 * 个人中心按钮
	 */
	@OnClick(R.id.btn_person)
	public void tabProfile() {
		mIvPerson.setSelected(true);
		mIvHome.setSelected(false);
		mIvTel.setSelected(false);

		mTvPerson.setSelected(true);
		mTvHome.setSelected(false);
		mTvTel.setSelected(false);

		// Every entry to the account tab refetches its figures, as onResume also does.
		switchContent(mPersonInfoFragment);
		// 成功跳转到个人中心页面时，要去请求获取个人信息的接口
		mPersonInfoFragment.getPersonalFigures();
		isHomePageFragment = false;
		mMenu.setCanScroll(isHomePageFragment);
	}

	/**
	 * 个人资料
	 */
	@OnClick(R.id.menu_profile)
	public void goProfile() {
		startActivity(new Intent(this, ProfileActivity.class));
	}

	/**
	 * 官方网站
	 */
	@OnClick(R.id.menu_site)
	public void goWebsite() {
		// goWebsite passes a url extra, while helpMe passes a mode extra of "4" instead.
		startActivity(new Intent(this, InfoActivity.class)
				.putExtra("title", "官方网站").putExtra("url",
						"http://www.official-site.example/"));
	}

	/**
	 * 关于我们
	 */
	@OnClick(R.id.menu_about)
	public void aboutUs() {
		startActivity(new Intent(this, AboutActivity.class));
	}

	/**
	 * 帮助
	 */
	@OnClick(R.id.menu_help)
	public void helpMe() {
		startActivity(new Intent(this, InfoActivity.class)
				.putExtra("title", "帮助").putExtra("mode", "4"));
	}

	/**
	 * 更新
	 */
	@OnClick(R.id.menu_update)
	public void updateApp() {
		// Passes true, where onResume passes false for its automatic check.
		checkUpdateAPK(true);
	}

	/**
	 * 换肤
	 */
	@OnClick(R.id.menu_skin)
	public void skinChange() {
	}

	@OnClick(R.id.btn_remaining_time)
	public void OnClickRemainingTime() {
		// Same steps as tabProfile, preceded by closing the side menu and followed by voiceDialog
		// on the account fragment.
		mMenu.closeMenu();
		mIvPerson.setSelected(true);
		mIvHome.setSelected(false);
		mIvTel.setSelected(false);

		mTvPerson.setSelected(true);
		mTvHome.setSelected(false);
		mTvTel.setSelected(false);

		switchContent(mPersonInfoFragment);
		// 成功跳转到个人中心页面时，要去请求获取个人信息的接口
		mPersonInfoFragment.getPersonalFigures();
		isHomePageFragment = false;
		mMenu.setCanScroll(isHomePageFragment);
		// 调用对话框
		mPersonInfoFragment.voiceDialog();

	}

	@OnClick(R.id.btn_receive_flow)
	public void OnClickReceiveFlow() {
		// Same steps as tabProfile, preceded by closing the side menu and followed by dataGet on
		// the account fragment.
		mMenu.closeMenu();
		mIvPerson.setSelected(true);
		mIvHome.setSelected(false);
		mIvTel.setSelected(false);

		mTvPerson.setSelected(true);
		mTvHome.setSelected(false);
		mTvTel.setSelected(false);

		switchContent(mPersonInfoFragment);
		// 成功跳转到个人中心页面时，要去请求获取个人信息的接口
		mPersonInfoFragment.getPersonalFigures();
		isHomePageFragment = false;
		mMenu.setCanScroll(isHomePageFragment);
		mPersonInfoFragment.dataGet();
	}

	@OnClick(R.id.menu_setting)
	public void menuSetting() {
		startActivity(new Intent(this, WebViewActivity.class));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every back key-down goes to doubleTapToExit and is consumed, so the default back
		// handling never runs from here.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				doubleTapToExit();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there; network listeners and the pjsua callback post here before touching views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// Any message first closes the call chooser, so any result or error arriving after a
			// chooser action also dismisses it.
			if (mDialogPlus != null && mDialogPlus.isShowing()) {
				mDialogPlus.dismiss();
			}

			switch (msg.what) {
			case TOAST:
			case HttpClient.CONNECT_ERROR:
			case HttpClient.SERVER_RETURN_ERROR:
				// These three cases expect the text to show under the "msg" key of the message's
				// data bundle.
				FDToastUtil.show(mApplication, msg.getData().getString("msg"));
				break;
			case NO_NETWORK: // 无法拨打电话
				Utils.goNetworkSetting(HomeActivity.this);
				break;
			case ZHIBO_CLI_RESTART: // 重启直拨组件
				// Posted by ZhiBoForCallback 100 ms after a failed registration or a stop that
				// asks for a restart.
				pjsua.pjsuaRestart();
				break;
			case HttpClient.CALL_BACK_SUCCESS:
				// 打开扬声器
				Log.e("test", "CALL_BACK_SUCCESS");				
				if(mApplication.isSpeaker()){
					Utils.OpenPhoneSpeaker(HomeActivity.this, true);
				} else {
					Utils.OpenPhoneSpeaker(HomeActivity.this, false);
				}
				
				break;
			case HttpClient.CALL_OUT:
				// For CALL_OUT, the "msg" entry carries the number and replaces mCallNumber.
				mCallNumber = msg.getData().getString("msg");

				// When registration has succeeded, the call screen opens. Otherwise the SIP
				// account is fetched again, which leads to GETSIPACCOUNT_SUCCESS and initLib, and
				// the user must tap the button again once registration succeeds.
				if (isInitZHIBOSDK) {
					String url = Const.CALL_BACK_WAITING;
					Intent intent = new Intent(HomeActivity.this,
							ZhiBoLayoutWebViewActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("number", mCallNumber);
					startActivity(intent);
					mTelephoneFragment.refreshEdit();

					if (mInitLoadingDialog != null
							&& mInitLoadingDialog.isShowing())
						mInitLoadingDialog.dismiss();
				} else {
					FDToastUtil.show(mApplication, "直拨组件初始化不成功，正在重新初始化，成功后请重新点击直拨按钮！");
					mInitLoadingDialog = FDDialogUtil.create(HomeActivity.this,
							"loading", -1, null, null,
							2);
					mInitLoadingDialog.show();
					JSControlImpl.getSipAccount(mApplication, listener);
				}
				break;
			case HttpClient.GETSIPACCOUNT_SUCCESS:
				// The port arrives as a string and must be decimal for Integer.parseInt. initLib
				// is skipped once registration has already succeeded.
				CommonResult result = (CommonResult) msg.obj;

				if (!isInitZHIBOSDK) {
					// 初始化直拨组件
					initLib(result.getSipIp(),
							Integer.parseInt(result.getSipPort()),
							result.getSipAccount(), result.getSipPass());
				}

				if (mInitLoadingDialog != null
						&& mInitLoadingDialog.isShowing())
					mInitLoadingDialog.dismiss();
				break;
			case HttpClient.GETSIPACCOUNT_FAILED:
				// A failure only closes the loading dialog; isInitZHIBOSDK stays false, so the
				// next onResume fetches the account again.
				if (mInitLoadingDialog != null
						&& mInitLoadingDialog.isShowing())
					mInitLoadingDialog.dismiss();
				break;
			}

		}
	};

	// 接收广播
	private BroadcastReceiver menuReceiver = new BroadcastReceiver() {

		// Dispatches on the action string; each action handled here must also be added in
		// broadcastRegister, or it is never delivered.
		@Override
		public void onReceive(Context context, Intent intent) {

			if ("open_menu".equals(intent.getAction())) { // 是否是打开menu
				// 开关menu
				mMenu.toggle();
			} else if (Const.B_CALL_SELECT_DIALOG.equals(intent.getAction())) {
				// 弹出选择对话框
				mCallNumber = intent.getStringExtra("number");

				// Offline and logged-out cases show the same not-logged-in toast; the number is
				// stored in either case.
				if (!FDNetUtil.isConn(mApplication) || !mApplication.isLogin()) {
					FDToastUtil.show(mApplication, "账户尚未登录！");
				} else {
					if (!mDialogPlus.isShowing()) {
						mDialogPlus.show();
					}
				}
			} else if (Const.B_SHOW_CALL_BUTTON.equals(intent.getAction())) {
				mCallNumber = intent.getStringExtra("number");
				Log.e("test", mCallNumber);
				// Showing the call bar hides the tab bar and its divider. B_HIDE_CALL_BUTTON
				// reverses all three, while B_HIDE_BOTTOM hides both bars and leaves the divider
				// alone.
				mCallBtnLayout.setVisibility(View.VISIBLE);
				mBottomLayout.setVisibility(View.GONE);
				mLine.setVisibility(View.GONE);
			} else if (Const.B_HIDE_CALL_BUTTON.equals(intent.getAction())) {
				mCallBtnLayout.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.VISIBLE);
				mLine.setVisibility(View.VISIBLE);
			} else if (Const.B_HIDE_BOTTOM.equals(intent.getAction())) {
				mBottomLayout.setVisibility(View.GONE);
				mCallBtnLayout.setVisibility(View.GONE);
			} else if ("close_charge_layout".equals(intent.getAction())) {
				mHomeFragment.closeLayout();
			} else if ("share_wx".equals(intent.getAction())) {
				// The invite text formats R.string.app_commend with the last eight characters of
				// the mobile number; an 11-digit number keeps its final 8 digits. The number needs
				// at least 8 characters, or substring throws.
				if (Utils.checkAPP(HomeActivity.this, "com.tencent.mm")) {
					String content = getResources().getString(
							R.string.app_commend);
					String inviteText = String.format(content, com.dalneLix.Const.mobile
							.substring(com.dalneLix.Const.mobile.length() - 8));
					// The scene is 0 here and 1 for share_wx_quan; shareText passes it through
					// unchanged as req.scene.
					shareText(0, inviteText);
				} else {
					FDToastUtil.show(mApplication, "未安装微信！");
				}
			} else if ("modify_head_success".equals(intent.getAction())) {
				mPersonInfoFragment.freshHead();
			} else if ("share_wx_quan".equals(intent.getAction())) {
				if (Utils.checkAPP(HomeActivity.this, "com.tencent.mm")) {
					String content = getResources().getString(
							R.string.app_commend);
					String inviteText = String.format(content, com.dalneLix.Const.mobile
							.substring(com.dalneLix.Const.mobile.length() - 8));
					shareText(1, inviteText);
				} else {
					FDToastUtil.show(mApplication, "未安装微信！");
				}
			} else if ("uppay".equals(intent.getAction())) {
				// tn comes from the broadcast sender and goes to the UnionPay plugin unchanged;
				// the payment result returns through onActivityResult.
				String tn = intent.getStringExtra("tn");
				UPPayAssistEx.startPayByJAR(HomeActivity.this,
						PayActivity.class, null, null, tn, "00");
			}

		}
	};

	// 获取直拨账号的回调
	private OnDataArrivedListener<CommonResult> listener = new OnDataArrivedListener<CommonResult>() {

		// Network failures and server refusals both become GETSIPACCOUNT_FAILED on handler, so the
		// dialog is dismissed on the main thread.
		@Override
		public void onFailure(Throwable error, String content) {
			handler.sendEmptyMessage(HttpClient.GETSIPACCOUNT_FAILED);
		}

		@Override
		public void onDataArrived(CommonResult data) {
			// A retCode of 1 is the only success value; the whole result travels as msg.obj so the
			// handler can read the SIP fields.
			if (data.getRetCode() == 1) {
				Message msg = new Message();
				msg.what = HttpClient.GETSIPACCOUNT_SUCCESS;
				msg.obj = data;
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(HttpClient.GETSIPACCOUNT_FAILED);
			}
		}
	};

	/**
	 * Guards onResume so only one contact and call-log loading thread runs at a time; the thread
	 * sets it back to true as its last step.
	 */
	private boolean isQueryContactFinish = true;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in broadcastRegister, made from onCreate.
		unregisterReceiver(menuReceiver);
	}

	/**
	 * 注册广播
	 */
	private void broadcastRegister() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("open_menu");
		filter.addAction(Const.B_CALL_SELECT_DIALOG);
		filter.addAction(Const.B_SHOW_CALL_BUTTON);
		filter.addAction(Const.B_HIDE_CALL_BUTTON);
		filter.addAction(Const.B_HIDE_BOTTOM);
		filter.addAction("close_charge_layout");
		filter.addAction("share_wx");
		filter.addAction("modify_head_success");
		filter.addAction("share_wx_quan");
		filter.addAction("uppay");
		registerReceiver(menuReceiver, filter);
	}

	private void initLib(String addr, int port, String userName, String passWord) {

		Log.e("test", "addr = " + addr + "  port = " + port + "  userName = "
				+ userName);
		// The native library is loaded once per process. If loadLibrary throws
		// UnsatisfiedLinkError, islibload stays false and the next call tries again.
		if (!islibload) {
			try {
				System.loadLibrary("pjsua");
				islibload = true;
			} catch (UnsatisfiedLinkError e) {
			}
		}
		pjsua.pjsuaSetRegAddr(addr, port);
		pjsua.pjsuaSetUser(userName, passWord);

		if (callback == null) {
			callback = new ZhiBoForCallback(handler);
		}
		// The static callback may have been created by an earlier instance; rebinding makes its
		// messages reach this activity's handler.
		callback.set_ui_handler(handler);
		pjsua.setCallbackObject(callback);
		pjsua.pjsuaSetLogf(5, getFilesDir() + "/zhibo.txt");

		// isWaitingCallBack is cleared in onregstate, so calling initLib again before registration
		// answers does not start pjsua a second time.
		if (!isWaitingCallBack) {
			pjsua.pjsuaStart();
			isWaitingCallBack = true;
		}
	}

	@Override
	public void onStatusChange(boolean isOpen) {

		// 当菜单打开，刷新头像和名字
		if (isOpen) {

			// Runs on every open. The name falls back from nickname to mobile to an empty string,
			// the head image is decoded from headPath when one is set, and usage is refetched.
			if (Utils.isAvailableString(com.dalneLix.Const.nickName)) {
				mTvNickName.setText(com.dalneLix.Const.nickName);
			} else {
				if (Utils.isAvailableString(com.dalneLix.Const.mobile)) {
					mTvNickName.setText(com.dalneLix.Const.mobile);
				} else {
					mTvNickName.setText("");
				}
			}

			if (Utils.isAvailableString(com.dalneLix.Const.headPath)) {
				Bitmap bitmap = BitmapFactory.decodeFile(com.dalneLix.Const.headPath);
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
				mHead.setImageDrawable(drawable);

			}
			// 当菜单打开，才进行赋值
			getMenuData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 每次进来检查一下是否需要更新
		checkUpdateAPK(false);

		// Not logged in: a silent login that, on success, runs the same fetches. Logged in but not
		// registered: fetch the SIP account, menu data and profile data. Logged in and registered:
		// none of these run.
		if (!mApplication.isLogin()) {
			doLogin();
		} else if (mApplication.isLogin() && !isInitZHIBOSDK) {
			JSControlImpl.getSipAccount(mApplication, listener);
			getMenuData();// 获取账号信息
			getPersonData();// 获取个人头像和昵称
		}

		// mFromLogin is cleared after use, so the news list is fetched only on the first resume
		// after a login.
		if (mFromLogin) {
			mHomeFragment.getNewsList(); // 获取新的消息公告
			mFromLogin = false;
		}

		if (isQueryContactFinish) {
			isQueryContactFinish = false;
			new Thread(new Runnable() {

				@Override
				public void run() {

					// Contacts and call log are read off the main thread and stored in the
					// application; refreshData is posted back to the UI thread afterwards.
					mApplication.setmContact(Utils
							.getAllContacts(HomeActivity.this));
					mApplication.setmCallLog(Utils.getCallLogData(
							HomeActivity.this, "", null));
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mTelephoneFragment.refreshData();
						}
					});
					isQueryContactFinish = true;
				}
			}).start();
		}

		mPersonInfoFragment.getPersonalFigures();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// When focus returns while the menu is open, the menu is scrolled back to 0,0.
		if (hasFocus && mMenu.isOpen) {
			mMenu.smoothScrollTo(0, 0);
		}
	}

	/**
	 * Returns true only when the menu was open and has just been closed.
	 */
	public boolean closeMenu() {
		boolean closed = false;
		if (mMenu.isOpen) {
			mMenu.closeMenu();
			closed = true;
		}
		return closed;
	}

	/**
	 * 静默登录
	 */
	private void doLogin() {
		// Uses the stored mobile and password. On a retCode of 1 it marks the app logged in and
		// auto, stores the account in both the application and com.dalneLix.Const, then runs the
		// onResume fetches plus the news list. Any failure opens the login screen and finishes
		// this activity.
		JSControlImpl.loginForNewVersion(mApplication,
				mApplication.getmMobile(), mApplication.getmPassword(),
				new OnDataArrivedListener<CommonResult>() {

					@Override
					public void onFailure(Throwable error, String content) {
						FDToastUtil.show(mApplication, "登录失败");

						Intent intent = new Intent(mApplication,
								LoginNewActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						mApplication.startActivity(intent);
						finish();
					}

					@Override
					public void onDataArrived(CommonResult data) {
						if (data.getRetCode() == 1) {
							mApplication.setAuto(true);
							mApplication.setLogin(true);
							mApplication.setmAccount(data.getAccount());
							com.dalneLix.Const.account = data.getAccount();

							JSControlImpl.getSipAccount(mApplication, listener);
							mHomeFragment.getNewsList();// 获取新的消息公告
							getMenuData();
							getPersonData();
						} else {
							FDToastUtil.show(mApplication,
									"登录失败" + data.getMsg());

							Intent intent = new Intent(mApplication,
									LoginNewActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							mApplication.startActivity(intent);
							finish();
						}

					}
				});
	}

	// 侧滑菜单
	private void getMenuData() {
		// Fetches usage; only a retCode of 1 updates the menu, and other codes toast the server's
		// message.
		JSControlImpl.getUsage(mApplication,
				new OnDataArrivedListener<CommonResult>() {

					@Override
					public void onDataArrived(CommonResult data) {
						if (data.getRetCode() == 1) {
							freshMenuUI(data);
						} else {
							FDToastUtil.show(mApplication, "获取账户信息失败"
									+ data.getMsg());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						FDToastUtil.show(mApplication, "服务器异常，请稍后再试");
					}
				});
	}

	// 更新ui
	private void freshMenuUI(final CommonResult data) {

		// Stores the flow total with an MB suffix, so a receiveFlow of "120" becomes "120MB" in
		// Const.TOTAL_FLOW and on screen.
		Const.TOTAL_FLOW = data.getReceiveFlow() + "MB";
		// 更新剩余免费时间
		mTvRemainingTime.setText(data.getRemainingTime() + "分钟");
		// 更新总的接收流量
		mTvReceiveFlow.setText(data.getReceiveFlow() + "MB");
		// 更新今日使用时间
		mTvTodayTime.setText(data.getTodayTime() + "分钟");
		// 更新邀请好友数目
		mTvInviteNum.setText(data.getInviteNum() + "位");
		// 更新进度条
		mPgBarTodayTime.setMax(100);
		// todayTime is clamped to the 0-100 scale: "45" shows 45 and "140" shows a full bar at
		// 100. Both todayTime and inviteNum must be decimal strings for Integer.parseInt.
		if (Integer.parseInt(data.getTodayTime()) <= 100) {
			mPgBarTodayTime.setProgress(Integer.parseInt(data.getTodayTime()));
		} else {
			mPgBarTodayTime.setProgress(100);
		}

		// 更新邀请信息
		if (Integer.parseInt(data.getInviteNum()) <= 10) {
			// Marks the first N invite icons, so "3" selects children 0 to 2 and "15" (through the
			// else branch) selects all ten.
			for (int i = 0; i < Integer.parseInt(data.getInviteNum()); i++) {
				mLayoutInviteContainer.getChildAt(i).setSelected(true);
			}
		} else {
			for (int i = 0; i < 10; i++) {
				mLayoutInviteContainer.getChildAt(i).setSelected(true);
			}
		}

	}

	public static interface MenuOpenListener {
		void onMenuOpen();
	}

	/**
	 * Receives pjsua events and forwards them as messages to the UI handler, held through a
	 * WeakReference so this static callback does not by itself keep the handler reachable. It also
	 * writes the static flags isWaitingCallBack and isInitZHIBOSDK, which initLib and the handler
	 * read.
	 */
	public static class ZhiBoForCallback extends PjsuaAppCallback {
		private WeakReference<Handler> ui_handler;

		public ZhiBoForCallback(Handler in_ui_handler) {
			set_ui_handler(in_ui_handler);
		}

		public void set_ui_handler(Handler in_ui_handler) {
			ui_handler = new WeakReference<Handler>(in_ui_handler);
		}

		public void onStarted(String msg) {
		}

		public void onregstate(int isreg, int regcode) {

			// Any registration answer ends the waiting state, allowing a later initLib to start
			// pjsua again.
			isWaitingCallBack = false;

			Handler ui = ui_handler.get();

			// Only 200 counts as registered; any other value clears isInitZHIBOSDK and schedules
			// ZHIBO_CLI_RESTART 100 ms later.
			if (isreg != 200) {
				isInitZHIBOSDK = false;
				Message msg = Message.obtain(ui, ZHIBO_CLI_RESTART);
				ui.sendMessageDelayed(msg, 100);

			} else {

				isInitZHIBOSDK = true;
			}
		}

		public void oncallstate(int state) {
			Handler ui = ui_handler.get();

			// The call state is sent as text, for example "3", under ZHIBO_STR_INFO.
			Message msg = Message.obtain(ui, ZHIBO_STR_INFO, "" + state);
			msg.sendToTarget();
		}

		public void onStopped(int restart) {
			Handler ui = ui_handler.get();

			// A nonzero restart schedules ZHIBO_CLI_RESTART and zero schedules ZHIBO_CLI_STOP,
			// both after 100 ms.
			if (restart != 0) {
				Message msg = Message.obtain(ui, ZHIBO_CLI_RESTART);
				ui.sendMessageDelayed(msg, 100);

			} else {
				Message msg = Message.obtain(ui, ZHIBO_CLI_STOP);
				ui.sendMessageDelayed(msg, 100);

			}
		}
	};

	/**
	 * Shared by the whole process and reused by later instances through set_ui_handler.
	 */
	private static ZhiBoForCallback callback;
	private static boolean islibload = false;
	public static String SETTING_URL = "http://update.service.example:8008/phoneapi/extapi.php";
	/**
	 * True from pjsuaStart until the first registration answer arrives in onregstate.
	 */
	private static boolean isWaitingCallBack = false;// 是否处于登录直拨状态

	/**
	 * 初始化版本更新地址
	 */
	private void submitGetSetting() {

		// requestType is set to 7, the same value given as the task's last argument, and the
		// activity is passed both as the first and the fifth argument.
		requestType = 7;
		// 请求地址
		String url = SETTING_URL;

		// The XML request body names the product and agent, both filled from
		// com.dalneLix.Const.softId.
		String requestParam = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<request>" + "<productid>" + com.dalneLix.Const.softId + "</productid>"
				+ "<agentid>" + com.dalneLix.Const.softId + "</agentid>"
				+ "<platform>android</platform>" + "</request>";

		RequestTask _RequestTask = new RequestTask(this, url, requestParam,
				"POST", this, 7);
		_RequestTask.execute(url);
	}

	/******************************* 以下是微信调用接口 **********************************/
	// 分享文本
	public void shareText(int shareType, String shareContent) {

		// 初始化一个WXtextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = shareContent;

		// 用WXtextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = shareContent;
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is "textshare" followed by the current time in milliseconds, so requests
		// sent in different milliseconds get different ids.
		req.transaction = buildTransaction("textshare"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = shareType;

		// 调用api接口发送数据到微信
		mWxApi.sendReq(req);

	}

	/**
	 * A null type yields just the millisecond timestamp; otherwise the type is placed before it.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp resp) {

		String result;

		// Only three result codes get specific text; any other errCode is reported as an unknown
		// error.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "认证失败";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "发送取消";
			break;
		case BaseResp.ErrCode.ERR_OK:
			result = "发送成功";
			break;
		default:
			result = "未知错误";
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

	// 获取个人资料信息
	private void getPersonData() {

		JSControlImpl.getPersonalInfo(mApplication,
				new OnDataArrivedListener<CommonResult>() {

					@Override
					public void onFailure(Throwable error, String content) {

						FDToastUtil.show(mApplication, "服务器异常，请稍后再试");
					}

					@Override
					public void onDataArrived(CommonResult data) {

						if (data.getRetCode() == 1) {

							// A non-empty head image URL triggers downHeadImage; the alias is
							// stored in com.dalneLix.Const.nickName for onStatusChange to show.
							if (Utils.isAvailableString(data.getHeadImage())) {
								downHeadImage(mHead, data.getHeadImage());
							}
							com.dalneLix.Const.nickName = data.getAlias();

						} else {
							FDToastUtil.show(mApplication, "获取个人资料失败"
									+ data.getMsg());
						}

					}
				});
	}

	/**
	 * Caches the head image under Const.mImgUploadPath on external storage, named after the URL's
	 * last path segment, so a URL ending in "/abc.png" is stored as abc.png. headPath points at
	 * that file before any download finishes. A cached file is shown at once on both this view and
	 * the home fragment's head; otherwise DownLoadImageTask fetches it and postExecute decodes the
	 * returned path.
	 */
	private void downHeadImage(final CircleImageView view, String imageUrl) {

		// 创建临时目录
		String fileDir = Environment.getExternalStorageDirectory()
				+ "/" + Const.mImgUploadPath;
		File mFileDir = new File(fileDir);
		if (!mFileDir.exists()) {
			mFileDir.mkdir();
		}

		final String imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);

		final String file = fileDir + "/" + imageName;
		File mFile = new File(file);

		// 赋值账户头像路径
		com.dalneLix.Const.headPath = file;

		if (mFile.exists()) { // 本地已有

			Bitmap bitmap = BitmapFactory.decodeFile(file);
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			view.setImageDrawable(drawable);
			mHomeFragment.mIvHead.setImageDrawable(drawable);

		} else {
			DownLoadImageTask down = new DownLoadImageTask(
					new DownLoadImageTask.CallBackForDownload() {

						@Override
						public void postExecute(String filePath) {

							Bitmap bitmap = BitmapFactory.decodeFile(filePath);
							BitmapDrawable drawable = new BitmapDrawable(bitmap);
							view.setImageDrawable(drawable);
							mHomeFragment.mIvHead.setImageDrawable(drawable);
						}
					}, imageUrl, imageName, this);

			down.execute();
		}
	}

	/*************************** 银联支付 *****************************/
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*************************************************
		 * 
		 * 处理银联手机支付控件返回的支付结果
		 */
		if (data == null) {
			// No result data means there is no pay result to report, so nothing is shown.
			return;
		}
		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String payResult = data.getExtras().getString("pay_result");
		// The comparisons ignore case, so "SUCCESS" also matches. Values other than success, fail
		// and cancel leave msg empty, and that empty toast is still shown.
		if (payResult.equalsIgnoreCase("success")) {
			msg = "支付成功！";
		} else if (payResult.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (payResult.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}

		FDToastUtil.show(this, msg);
	}
}
