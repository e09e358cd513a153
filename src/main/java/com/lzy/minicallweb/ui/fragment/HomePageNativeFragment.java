/*
 * Drives the home screen: a banner carousel with dot indicators, four tab buttons that open
 * recharge, exchange, share-traffic and invite panels, and a paged news list. A tab click calls
 * startLayout, which slides the top area up and the news list down and puts the chosen panel into
 * the container. While a panel is open, isExpandState makes touches on the top area, list, banner
 * and items call closeLayout instead of their normal action. The recharge and exchange submit
 * buttons share one confirm dialog, whose OK button picks doPayFlow or doExchFlow from
 * mTagCurrent. News arrives through getNewsList, whose success path calls refreshUI to rebuild the
 * list, banner pages and dots. MyHandler advances the banner every 5 s until onDestroyView stops
 * it.
 */
package com.lzy.minicallweb.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kwapp.net.fastdevelop.utils.FDDialogUtil;
import com.kwapp.net.fastdevelop.utils.FDToastUtil;
import com.kwapp.net.fastdevelop.utils.FDUnitUtil;
import com.lzy.minicallweb.Const;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.control.CallBackInterface;
import com.lzy.minicallweb.control.JSControlImpl;
import com.lzy.minicallweb.ui.HomeActivity;
import com.lzy.minicallweb.ui.InviteContactsActivity;
import com.lzy.minicallweb.ui.WebViewActivity;
import com.lzy.minicallweb.ui.adapter.HomeGuidePagerAdapter;
import com.lzy.minicallweb.ui.adapter.HomeNewsAdapter;
import com.lzy.minicallweb.ui.widget.CircleImageView;
import com.lzy.minicallweb.utility.Utils;
import com.dalneLix.Utility.DownLoadImageTask;
import com.dalneLix.bean.CommonResult;
import com.dalneLix.http.OnDataArrivedListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页界面fragment
 */
public class HomePageNativeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Root of fragment_home; ButterKnife injection and the news list lookup both search inside it.
     */
    private View mView;
    /**
     * Kept from onCreateView so that initViews and refreshUI can inflate panel and banner layouts
     * later.
     */
    private LayoutInflater mInflater;
    @InjectView(R.id.home_guide_pager)
    ViewPager mPager;
    @InjectView(R.id.home_guide_layout)
    RelativeLayout mLayout;
    /**
     * Confirm dialog shared by the recharge and exchange submit buttons; it is built in
     * initTipsDialog.
     */
    private DialogPlus mDialogPlus;
    /**
     * Dialog offering the two WeChat share targets; it is built in initWeixinDialog and opened
     * from the invite panel.
     */
    private DialogPlus mWeiXinDialogPlus;
    @InjectView(R.id.top_layout)
    LinearLayout mTopLayout;
    @InjectView(R.id.recharge_layout)
    LinearLayout mContainerLayout;
    private LinearLayout mPointLayout; // 小白点容器
    private Button mPreSelectedBt;  // 前一个选中的小白点
    @InjectView(R.id.btn_chongzhi)
    Button mBtnChongzhi;
    @InjectView(R.id.btn_duihuan)
    Button mBtnDuiHuan;
    @InjectView(R.id.btn_share)
    Button mBtnShare;
    @InjectView(R.id.btn_invite)
    Button mBtnInvite;
    @InjectView(R.id.show_hide_bottom)
    ImageButton mBtnBottom;
    /**
     * The panels are inflated once with no parent and then reused; startLayout moves whichever one
     * is chosen into mContainerLayout.
     */
    private View mRechargeView; // 充值布局
    private View mExchangeView; // 兑换布局
    private View mShareTrafficView; // 分享流量布局
    private View mInviteFriendsView; // 邀请好友布局
    // 充值相关View
    // 充值手机号码
    private TextView mTvVoiceMobile;
    // 充值手机号码运营商	中国移动/中国联通/中国电信
    private TextView mTvVoiceMobileProvider;
    // 语音时长
    private TextView mTvVoiceTimeLong;
    /**
     * Card number and password read by doPayFlow; both must be non-empty, and both are cleared
     * after a successful recharge.
     */
    private EditText mEdVoiceCard;
    private EditText mEdVoicePwd;
    private Button mBtnVoiceSubmit;
    // 兑换相关的View
    private TextView mTvExPhoneNum;
    private TextView mTvExPhoneType;
    /**
     * Holds one generated RadioButton per package for the account's own carrier, filled by
     * initEXRadioButton.
     */
    private RadioGroup mRGroupEx;
    private Button mBtnExchange;
    // 分享相关的View
    private TextView mTvTotalFlow;
    /**
     * Target number for sharing; its text watcher rebuilds mShareRadiogroup for the carrier it
     * detects.
     */
    private EditText mEdShareNumber;
    private TextView mTvNumberProvider;
    private RadioGroup mShareRadiogroup;
    private Button mBtnShareFlow;
    // 邀请好友相关View
    private Button mBtnInWechat;
    private Button mBtnInQQ;
    private Button mBtnInContacts;
    // 提示弹框相关View
    private Button mBtnOk;
    private Button mBtnCancle;
    private TextView mTvTipsNum;
    // 微信弹框相关
    private Button mBtnWeiXinPengyou;
    private Button mBtnWeiXinQuan;
    private Button mBtnWeiXinCanlce;
    @InjectView(R.id.ic_head)
    public CircleImageView mIvHead;
    // 移动号码对应的数据流量
    public static String[] CMCC_DATA = {"105|30|yd30","201|70|yd70","401|150|yd150","601|500|yd500","1001|1024|yd1024"};
    // 联通号码对应的数据流量
    public static String[] UNICOM_DATA = {"201|50|lt50","301|200|lt200"};
    // 电信号码对应的数据流量
    public static String[] TELECOM_DATA = {"105|30|dx30","201|100|dx100","301|200|dx200",
        "601|500|dx500","1001|1024|dx1024"};
    /**
     * Index of the banner page currently shown; onPageSelected keeps it in step with swipes, and
     * scrollOnce advances it.
     */
    private int mIndex = 0;
    /**
     * Banner pages. refreshUI replaces this list, and until then it is empty, a case that
     * scrollOnce handles by staying on page 0.
     */
    private List<View> mViews = new ArrayList<View>();
    private HomeGuidePagerAdapter mAdapter;
    /**
     * True while a panel is open in the container. startLayout sets it and closeLayout clears it,
     * and the touch listeners read it to close the panel instead of passing the touch on.
     */
    private boolean isExpandState = false;
    /**
     * Created with the fragment, so it is bound to the Looper of the thread that constructs it; it
     * only carries the carousel's SCROLL_WHAT messages.
     */
    private MyHandler handler = new MyHandler();
    /**
     * Message code for one carousel step; removeMessages uses it to keep at most one step pending.
     */
    public static final int SCROLL_WHAT  = 90001;
    private String mExchFlowCode = ""; // 兑换时流量代码
    private int mTagCurrent = 0; // 记录点击的按钮，充值/兑换

    private String mShareFlowNum = ""; // 分享流量的代码
    // 新闻相关
    private int mPageNum = 1;
    private CommonResult mResult = null;
    /**
     * Total page count reported by the server. mPageNum, counted from 1, is the last page
     * requested. Because both start at 1, a pull-up before any load reports that nothing more is
     * available.
     */
    private int mNewsTotal = 1;
    PullToRefreshListView mNewsListView;
    private HomeNewsAdapter mNewsAdapter;
    /**
     * The same list object is handed to the adapter, so refreshUI and freshNewsList change its
     * contents in place rather than replacing it.
     */
    private List<CommonResult.News> mNewsList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("test", "home fragment onCreateView");
        mInflater = inflater;
        // attachToRoot is false; the fragment returns the view and the container adds it.
        mView = mInflater.inflate(R.layout.fragment_home, container, false);
        // Both setup steps run before the view is returned, so mNewsListView is set before any tab
        // click reaches startLayout, which animates it.
        initViews();
        initNewsList();
        return mView;
    }
    /**
     * 初始化新闻列表
     */
    private void initNewsList() {
        mNewsListView = (PullToRefreshListView) mView.findViewById(R.id.home_news_listview);
        // 刷新模式：仅上拉时刷新
        mNewsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Every news item opens the same promotion page; the item passed to the callback is not
        // used. A click does nothing when HomeActivity.closeMenu() returns true, and it only
        // closes the panel when one is open.
        mNewsAdapter = new HomeNewsAdapter(getActivity(), new CallBackInterface() {
            @Override
            public void setCallBack(CommonResult.News news) {
                if (!((HomeActivity)getActivity()).closeMenu()){
                    if (isExpandState) {
                        closeLayout();
                    } else {
                        startActivity(new Intent(getActivity(),WebViewActivity.class)
                                .putExtra("url", "http://www.promo.example/youhui.php?ctl=event"));
                    }
                }
            }
        }, mNewsList);
        mNewsListView.setAdapter(mNewsAdapter);
        // Returning true while a panel is open consumes the touch, so the first touch on the list
        // closes the panel instead of scrolling the list.
        mNewsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("test","listview onTouch");
                if(isExpandState) {
                    closeLayout();
                    return true;
                }
                return false;
            }
        });
        // 刷新接口
        mNewsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("test","onPullDownToRefresh");
            }
 
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                Log.e("test","onPullUpToRefresh");
                // Example: with mNewsTotal 3, successive pulls load pages 2 and 3, and the next
                // pull only stops the indicator and shows the toast.
                if (mPageNum < mNewsTotal) {
                    mPageNum ++;
                    freshNewsList();
                } else {
                    // onRefreshComplete is needed even when nothing is loaded; otherwise the
                    // pull-to-refresh footer would stay in its loading state.
                    mNewsListView.onRefreshComplete();
                    FDToastUtil.show(mApplication, "已无更新！");
                }
            }
        });
    }

    /**
     * 当新的页面被选中时
     */
    @Override
    public void onPageSelected(int position) {
        // The first dot and the previous dot are reset to the plain style, then the new page's dot
        // gets the outlined style. This listener is only registered in refreshUI, right before
        // initPointLayout builds one dot per page, so getChildAt(position) finds a dot.
        Button bt = (Button) mPointLayout.getChildAt(0);
        bt.setBackgroundResource(R.drawable.circle_indicator_solid);
        if (null != mPreSelectedBt) { // 上一次选中的置灰
            mPreSelectedBt.setBackgroundResource(R.drawable.circle_indicator_solid);
        }
        Button currentBt = (Button) mPointLayout.getChildAt(position);
        currentBt.setBackgroundResource(R.drawable.circle_indicator_stroke);
        mPreSelectedBt = currentBt;
        // Keeping mIndex in step means the next automatic step continues from the page the user
        // swiped to.
        mIndex = position;
    }

    /**
     * 正在滑动的时候
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * 页面状态改变
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * 初始化view
     */
    private void initViews() {
        // Injection must come first, because the touch listener below and startLayout use the
        // injected views.
        ButterKnife.inject(this,mView);
        // Each panel is inflated without a parent so that startLayout can move it in and out of
        // mContainerLayout.
        mRechargeView = mInflater.inflate(R.layout.rechange_layout, null);
        mExchangeView = mInflater.inflate(R.layout.exchange_layout, null);
        mShareTrafficView = mInflater.inflate(R.layout.share_traffic_layout, null);
        mInviteFriendsView = mInflater.inflate(R.layout.invite_friends_layout,null);
        mTopLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same rule as the news list: while a panel is open, a touch here only closes it.
                if(isExpandState) {
                    closeLayout();
                    return true;
                }
                return false;
            }
        });
        // The first carousel step is queued before any banner pages exist; scrollOnce copes with
        // the empty pager.
        startAutoScroll();
        initRechargeLayout();
        initExchangeLayout();
        initShareTrafficLayout();
        initInviteFriendsLayout();
        // The tips dialog shows the account number read at this point, so a later change of number
        // only appears once the view is recreated.
        initTipsDialog();
        initWeixinDialog();
    }

    @OnClick(R.id.btn_chongzhi)
    public void clickChongzhi() {
        // Value 1 makes the confirm dialog's OK button run doPayFlow.
        mTagCurrent = 1;
        startLayout(mRechargeView);
        this.mBtnChongzhi.setSelected(true);
        this.mBtnDuiHuan.setSelected(false);
        this.mBtnShare.setSelected(false);
        this.mBtnInvite.setSelected(false);
    }

    @OnClick(R.id.btn_duihuan)
    public void clickDuihuan() {
        // Value 2 makes the OK button run doExchFlow.
        mTagCurrent = 2;
        startLayout(mExchangeView);
        this.mBtnChongzhi.setSelected(false);
        this.mBtnDuiHuan.setSelected(true);
        this.mBtnShare.setSelected(false);
        this.mBtnInvite.setSelected(false);
    }

    @OnClick(R.id.btn_share)
    public void clickShare() {
        // Value 3 has no case in the OK handler, because sharing is submitted by its own button.
        // The total is re-read from Const.TOTAL_FLOW because doShareFlow lowers it after each
        // share.
        mTagCurrent = 3;
        mTvTotalFlow.setText(Const.TOTAL_FLOW);
        startLayout(mShareTrafficView);
        this.mBtnChongzhi.setSelected(false);
        this.mBtnDuiHuan.setSelected(false);
        this.mBtnShare.setSelected(true);
        this.mBtnInvite.setSelected(false);
    }

    @OnClick(R.id.btn_invite)
    public void clickInvite() {
        // mTagCurrent is left unchanged here; the invite panel has no submit button that uses the
        // confirm dialog.
        startLayout(mInviteFriendsView);
        this.mBtnChongzhi.setSelected(false);
        this.mBtnDuiHuan.setSelected(false);
        this.mBtnShare.setSelected(false);
        this.mBtnInvite.setSelected(true);
    }

    @OnClick(R.id.show_hide_bottom)
    public void showOrHideBottom() {
        // The button's selected state records which broadcast was sent last. An unselected button
        // sends B_HIDE_BOTTOM and becomes selected; a selected one sends B_HIDE_CALL_BUTTON and is
        // cleared.
        if (mBtnBottom.isSelected()) {
            mBtnBottom.setSelected(false);
            getActivity().sendBroadcast(new Intent(Const.B_HIDE_CALL_BUTTON));
        } else {
            mBtnBottom.setSelected(true);
            getActivity().sendBroadcast(new Intent(Const.B_HIDE_BOTTOM));
        }
    }

    @OnClick(R.id.ic_head)
    public void clickIvHead() {
        // The menu is opened by whatever handles the "open_menu" broadcast; nothing here waits for
        // it.
        getActivity().sendBroadcast(new Intent("open_menu"));
    }

  /**
     * 将布局放置到容器上
     */
    private void startLayout(View view) {
        // 收起软键盘
        closeKeyBoard();
        // Only the first opening animates. When a panel is already open, switching tabs just swaps
        // the content, because trans always starts from translationY 0 and would make the views
        // jump back.
        if(!isExpandState) {
            // 执行各自动画方法
            trans(mTopLayout, FDUnitUtil.dp2px(getActivity(), -100));
            // dp2px turns the 100 dp offsets into pixels. The top area moves up and the list moves
            // down by the same amount, and closeLayout must use the same values to bring them back
            // to 0.
            trans(mNewsListView, FDUnitUtil.dp2px(getActivity(), 100));
        }

        // removeAllViews detaches the previous panel so the chosen one can be added. It is also
        // needed when the same tab is clicked again, since that panel is still a child here and
        // adding a view that has a parent throws.
        mContainerLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mContainerLayout.addView(view,params);
        isExpandState = true;
    }

    /**
     * 收起布局
     */
    public void closeLayout() {
        // The reverse animation runs only when something is open, but the selections and the
        // keyboard are reset on every call.
        if(isExpandState) {
            closeTrans(mTopLayout, FDUnitUtil.dp2px(getActivity(), -100));
            closeTrans(mNewsListView, FDUnitUtil.dp2px(getActivity(), 100));
        }
        isExpandState = false;
        mBtnChongzhi.setSelected(false);
        mBtnDuiHuan.setSelected(false);
        mBtnShare.setSelected(false);
        mBtnInvite.setSelected(false);
        closeKeyBoard();
    }

    /**
     * Runs five 300 ms animators together: translationY from 0 to offsetPx, plus scaleX and scaleY
     * animators with targets 1.0 and 0.9, each single-value animator starting from the view's
     * current value.
     */
    private void trans(View view, float offsetPx) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, offsetPx);
        animator.setDuration(300);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim = ObjectAnimator.ofFloat(view,"scaleX",1.0f);
        anim.setDuration(300);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view,"scaleX",0.9f);
        anim2.setDuration(300);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(view,"scaleY",1.0f);
        anim3.setDuration(300);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(view,"scaleY",0.9f);
        anim4.setDuration(300);
        set.playTogether(animator,anim,anim2,anim3,anim4);
        set.start();

    }

    /**
     * Mirror of trans: translationY goes from offsetPx back to 0, and the scale targets are
     * swapped. offsetPx must equal the value trans used, or the view starts its return from the
     * wrong place.
     */
    private void closeTrans(View view, float offsetPx) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", offsetPx, 0f);
        animator.setDuration(300);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim = ObjectAnimator.ofFloat(view,"scaleX",0.9f);
        anim.setDuration(300);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view,"scaleX",1.0f);
        anim2.setDuration(300);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(view,"scaleY",0.9f);
        anim3.setDuration(300);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(view,"scaleY",1.0f);
        anim4.setDuration(300);
        set.playTogether(animator, anim, anim2, anim3, anim4);
        set.start();
    }

    /**
     * 滚动viewPager
     */
    private void scrollOnce() {
        // Wraps around after the last page; with 3 pages the sequence is 0→1→2→0. With no pages,
        // size()-1 is -1, so neither branch matches and mIndex stays 0.
        if (mIndex >= 0 && mIndex < mViews.size() - 1) {
            mIndex += 1;
        } else if (mIndex == mViews.size() - 1){
            mIndex = 0;
        }
        mPager.setCurrentItem(mIndex);
    }

    /**
     * 开启轮播
     */
    public void startAutoScroll() {
        // The first step comes after 5 s. MyHandler re-arms after every step, so the chain only
        // stops when SCROLL_WHAT is removed from the handler, as onDestroyView does.
        sendScrollMessage(5 * 1000);
    }

    /**
     * 发送轮播消息
     */
    private void sendScrollMessage(long delayTimeInMills) {
        // Clearing first keeps a single pending step, so calling startAutoScroll again restarts
        // the 5 s wait instead of adding a second chain.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }


    private void initRechargeLayout() {
        // All lookups search mRechargeView, the detached panel, not the fragment root.
        mBtnVoiceSubmit = (Button) mRechargeView.findViewById(R.id.dialog_voice_submit);
        mTvVoiceMobile = (TextView) mRechargeView.findViewById(R.id.dialog_voice_num);
        mTvVoiceMobileProvider = (TextView) mRechargeView.findViewById(R.id.dialog_voice_provider);
        // The number and carrier are filled in once, from the application's account data.
        mTvVoiceMobile.setText(mApplication.getmMobile());
        mTvVoiceMobileProvider.setText(Utils.phoneTypeToString(mApplication.getmPhoneType()));
        mEdVoiceCard = (EditText) mRechargeView.findViewById(R.id.dialog_voice_card);
        mEdVoicePwd = (EditText) mRechargeView.findViewById(R.id.dialog_voice_pwd);
        mBtnVoiceSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only opens the confirm dialog. The recharge itself runs from the dialog's
                // OK button, which picks doPayFlow because clickChongzhi set mTagCurrent to 1.
                if ((mDialogPlus != null && !mDialogPlus.isShowing())) {
                    mDialogPlus.show();
                    closeKeyBoard();
                }

            }
        });
    }

    private void initExchangeLayout() {
        mTvExPhoneNum = (TextView) mExchangeView.findViewById(R.id.tv_ex_phone_num);
        mTvExPhoneType = (TextView) mExchangeView.findViewById(R.id.tv_ex_phone_type);
        mTvExPhoneNum.setText(mApplication.getmMobile());
        mTvExPhoneType.setText(Utils.phoneTypeToString(mApplication.getmPhoneType()));
        mRGroupEx = (RadioGroup) mExchangeView.findViewById(R.id.exchange_radiogroup);
        mTvVoiceTimeLong = (TextView) mExchangeView.findViewById(R.id.tv_voic_time_long);
        // Must run after mRGroupEx and mTvVoiceTimeLong are looked up, because the generated
        // buttons are added to the first and write their minutes into the second.
        switchPhoneTypeData();
        mBtnExchange = (Button) mExchangeView.findViewById(R.id.dialog_exchange_submit);
        mBtnExchange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the recharge submit but leaves the keyboard as it is; the OK handler
                // calls doExchFlow because mTagCurrent is 2.
                if ((mDialogPlus != null && !mDialogPlus.isShowing())) {
                    mDialogPlus.show();
                }
            }
        });
    }

    private void initShareTrafficLayout() {
        mTvTotalFlow = (TextView) mShareTrafficView.findViewById(R.id.tv_total_flow);
        mTvNumberProvider = (TextView) mShareTrafficView.findViewById(R.id.dialog_share_provider);
        mEdShareNumber = (EditText) mShareTrafficView.findViewById(R.id.dialog_share_num);
        mShareRadiogroup = (RadioGroup) mShareTrafficView.findViewById(R.id.share_radiogroup);
        mBtnShareFlow = (Button) mShareTrafficView.findViewById(R.id.dialog_share_submit);
        mEdShareNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Carrier detection runs only at exactly 11 characters. Typing the 11th digit
                // fills in the carrier and its packages, a 12th shows 非法号码 and clears them, and
                // deleting back under 11 clears both the label and the packages.
                String number = s.toString();
                if (number.length() == 11) {
                    mTvNumberProvider.setText(Utils.phoneTypeToString(Utils.getMobileType(number)));
                    // The detected carrier code picks the package list; -1 or any unknown code
                    // empties it.
                    switchPhoneTypeDataForEdit(Utils.getMobileType(number));
                } else if (number.length() > 11) {
                    mTvNumberProvider.setText("非法号码");
                    switchPhoneTypeDataForEdit(-1);
                } else {
                    mTvNumberProvider.setText("");
                    switchPhoneTypeDataForEdit(-1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mBtnShareFlow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no confirm dialog for sharing; doShareFlow validates the input and
                // sends the request directly.
                doShareFlow();
            }
        });
    }

    private void initInviteFriendsLayout() {
        mBtnInWechat = (Button) mInviteFriendsView.findViewById(R.id.btn_wechat);
        mBtnInQQ = (Button) mInviteFriendsView.findViewById(R.id.btn_qq);
        mBtnInContacts = (Button) mInviteFriendsView.findViewById(R.id.btn_contacts);
        mBtnInQQ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FDToastUtil.show(mApplication, "尚未开放QQ邀请！");
            }
        });
        mBtnInWechat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick gates the click; only a click it lets through opens the WeChat
                // dialog.
                if (!isFastDoubleClick()) {
                    if (mWeiXinDialogPlus != null && !mWeiXinDialogPlus.isShowing()) {
                        mWeiXinDialogPlus.show();
                    }
                }
            }
        });
        mBtnInContacts.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contact invitations are handled in a separate activity.
                Intent intent = new Intent(getActivity(), InviteContactsActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    // 运营商类型：-1 未知，0 移动，1 电信，2 联通
    private void switchPhoneTypeData() {
        // Reads the account's carrier once, during panel setup. A code of -1 or any unknown code
        // leaves no choices; the others load that carrier's packages.
        switch (mApplication.getmPhoneType()) {
            case -1:
                mRGroupEx.removeAllViews();
                break;
            case 0:
                initEXRadioButton(CMCC_DATA);
                break;
            case 1:
                initEXRadioButton(TELECOM_DATA);
                break;
            case 2:
                initEXRadioButton(UNICOM_DATA);
                break;
            default:
                mRGroupEx.removeAllViews();
                break;
        }
    }

    /**
     * Same mapping as switchPhoneTypeData, but for the number typed in the share panel; the empty
     * cases also clear mShareFlowNum so that no stale code is sent.
     */
    private void switchPhoneTypeDataForEdit(int phoneType) {
        switch (phoneType) {
            case -1:
                mShareRadiogroup.removeAllViews();
                mShareFlowNum = "";
                break;
            case 0:
                initShareRadioButton(CMCC_DATA);
                break;
            case 1:
                initShareRadioButton(TELECOM_DATA);
                break;
            case 2:
                initShareRadioButton(UNICOM_DATA);
                break;
            default:
                mShareRadiogroup.removeAllViews();
                mShareFlowNum = "";
                break;
        }
    }

    /**
     * Rebuilds the exchange choices from entries of the form minutes|MB|code. Example:
     * "105|30|yd30" gives a button labelled 30MB whose click shows 105分钟 and stores yd30 as the
     * exchange code.
     */
    private void initEXRadioButton(String[] data) {
        // Clearing first means that switching lists never mixes old and new buttons.
        mRGroupEx.removeAllViews();
        for (int i = 0; i < data.length; i++) {
            RadioButton btn = new RadioButton(getActivity());
            btn.setBackgroundResource(R.drawable.charge_radio_btn_selector);
            // A transparent button drawable hides the radio circle, leaving the selector
            // background as the only sign of the checked choice.
            btn.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            btn.setTextColor(getActivity().getResources().getColor(R.color.white));
            btn.setTextSize(11);
            // Width 0 with weight 1 shares the row equally among the buttons. setMargins takes
            // pixels, giving a 5 px gap before every button except the first.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    0, RadioGroup.LayoutParams.MATCH_PARENT, 1f);
            if (i > 0) {
                layoutParams.setMargins(5, 0, 0, 0);
            }
            btn.setGravity(Gravity.CENTER);
            // split takes a regex, so the pipe must be escaped; an unescaped | would split between
            // every character.
            final String[] parts = data[i].split("\\|");
            btn.setText(parts[1] + "MB");
            mRGroupEx.addView(btn, layoutParams);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTvVoiceTimeLong.setText(parts[0] + "分钟");
                    mExchFlowCode = parts[2];
                }
            });
            // The first package is preselected and its minutes and code applied, so doExchFlow has
            // a code without any click. check runs after addView because the group gives an
            // id-less child an id when the child is added.
            if (i == 0) {
                mRGroupEx.check(btn.getId());
                mTvVoiceTimeLong.setText(parts[0] + "分钟");
                mExchFlowCode = parts[2];
            }
        }
    }

    /**
     * 初始化提示弹框
     */
    private void initTipsDialog() {
        // Built once each time the view is created; the phone number shown is fixed at this point.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_tips, null);
        DialogPlus.Builder builder = new DialogPlus.Builder(getActivity())
                .setContentHolder(new ViewHolder(contentView));
        // DialogPlus padding and a transparent background leave the dialog's look to the
        // dialog_tips layout.
        builder.setPadding(15, 15, 15, 15);
        builder.setBackgroundColorResourceId(R.color.transparent);
        mDialogPlus = builder.setGravity(DialogPlus.Gravity.CENTER).create();
        View view = mDialogPlus.getHolderView();
        mTvTipsNum = (TextView) view.findViewById(R.id.tips_number);
        mTvTipsNum.setText("充值手机号："+mApplication.getmMobile());
        mBtnOk = (Button) view.findViewById(R.id.btn_ok);
        mBtnCancle = (Button) view.findViewById(R.id.btn_cancle);
        mBtnCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogPlus != null
                        && mDialogPlus.isShowing()) {
                    mDialogPlus.dismiss();
                }
            }
        });
        mBtnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on every OK click; mTagCurrent then selects the action, and
                // values other than 1 and 2 do nothing.
                if (mDialogPlus != null
                        && mDialogPlus.isShowing()) {
                    mDialogPlus.dismiss();
                }
                switch (mTagCurrent) {
                    case 1:
                        doPayFlow();
                        break;
                    case 2:
                        doExchFlow();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 初始化微信分享途径弹框
     */
    private void initWeixinDialog() {
        // Built the same way as the tips dialog, with its own content layout.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_weixin_layout, null);
        DialogPlus.Builder builder = new DialogPlus.Builder(getActivity())
                .setContentHolder(new ViewHolder(contentView));
        builder.setPadding(15, 15, 15, 15);
        builder.setBackgroundColorResourceId(R.color.transparent);
        mWeiXinDialogPlus = builder.setGravity(DialogPlus.Gravity.CENTER).create();
        View view = mWeiXinDialogPlus.getHolderView();
        mBtnWeiXinPengyou = (Button) view.findViewById(R.id.btn_haoyou);
        mBtnWeiXinQuan = (Button) view.findViewById(R.id.btn_pengyouquan);
        mBtnWeiXinCanlce = (Button) view.findViewById(R.id.btn_weixin_cancle);
        mBtnWeiXinCanlce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWeiXinDialogPlus != null
                        && mWeiXinDialogPlus.isShowing()) {
                    mWeiXinDialogPlus.dismiss();
                }
            }
        });
        mBtnWeiXinPengyou.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastDoubleClick()) {
                    // Sharing to friends and to Moments is done by whatever receives these
                    // broadcasts; this dialog stays open afterwards.
                    getActivity().sendBroadcast(new Intent("share_wx"));
                }
            }
        });
        mBtnWeiXinQuan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastDoubleClick()) {
                    getActivity().sendBroadcast(new Intent("share_wx_quan"));
                }
            }
        });
    }

    /**
     * 充值流量
     */
    private void doPayFlow() {
        // Both the card number and the password are required; otherwise only a toast is shown and
        // no request goes out.
        if (!TextUtils.isEmpty(mEdVoiceCard.getText().toString()) &&
                !TextUtils.isEmpty(mEdVoicePwd.getText().toString())) {
            // The progress dialog is cancelable, so the user can close it early; the response
            // handlers still run and check isShowing before dismissing it.
            mDialog = FDDialogUtil.create(getActivity(), "正在为您充值", -1, null, null, 2);
            mDialog.setCancelable(true);
            JSControlImpl.payFlow(mApplication, mEdVoiceCard.getText().toString(),
                    mEdVoicePwd.getText().toString(), new OnDataArrivedListener<CommonResult>() {

                        @Override
                        public void onFailure(Throwable error, String content) {
                            if (mDialog !=null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            FDToastUtil.show(mApplication, "服务器异常，请稍后再试");
                        }

                        @Override
                        public void onDataArrived(CommonResult data) {
                            if (mDialog !=null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            // Return code 1 means success and clears the inputs for the next card;
                            // any other code shows the server's message.
                            if (data.getRetCode() == 1) {
                                FDToastUtil.show(mApplication, "充值成功");
                                mEdVoiceCard.setText("");
                                mEdVoicePwd.setText("");
                            } else {
                                FDToastUtil.show(mApplication, data.getMsg());
                            }
                        }
                    });
        } else {
            FDToastUtil.show(mApplication, "请完整输入充值号码和密码");
        }
    }

    private void doExchFlow() {
        // An empty code means no package was chosen, as happens when the account's carrier is
        // unknown and no buttons were built.
        if (null == mExchFlowCode || mExchFlowCode.length() <= 0) {
            FDToastUtil.show(mApplication, "请选择一个兑换规格！");
            return;
        }
        mDialog = FDDialogUtil.create(getActivity(), "正在为您充值", -1, null, null, 2);
        mDialog.setCancelable(true);
        JSControlImpl.exchFlow(mApplication, mExchFlowCode, new OnDataArrivedListener<CommonResult>() {
            @Override
            public void onDataArrived(CommonResult data) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (data.getRetCode() == 1) {
                    FDToastUtil.show(mApplication, "兑换成功");
                } else {
                    FDToastUtil.show(mApplication, data.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                FDToastUtil.show(mApplication, "服务器异常，请稍后再试");
            }
        });
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only SCROLL_WHAT is handled; any other message code passes through with no effect.
            switch (msg.what) {
            case SCROLL_WHAT:
                scrollOnce();
                sendScrollMessage(5 * 1000);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("test", "home fragment onResume");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The carousel that onCreateView started stops with its view.
        handler.removeMessages(SCROLL_WHAT);
    }

    public void getNewsList(){
        // Loads the page that mPageNum currently holds, sent as a string, and on success replaces
        // the whole list through refreshUI.
        JSControlImpl.getNewsList(mApplication, mPageNum+"", new OnDataArrivedListener<CommonResult>() {
            @Override
            public void onDataArrived(CommonResult data) {
                if(data.getRetCode() == 1){
                    // onRefreshComplete is called on every path, so the pull indicator always
                    // ends.
                    mNewsListView.onRefreshComplete();
                    mResult = data;
                    // The total page count arrives as a string; Integer.parseInt throws if it is
                    // not a whole number.
                    mNewsTotal = Integer.parseInt(mResult.getNewsTotalPage());
                    refreshUI();
                }else{
                    mNewsListView.onRefreshComplete();
                    FDToastUtil.show(mApplication, data.getMsg());
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                mNewsListView.onRefreshComplete();
                FDToastUtil.show(mApplication, "服务器异常，请稍后再试");
            }
        });
    }

    public void freshNewsList(){
        // Appends the next page; the pull handler has already incremented mPageNum, and a failure
        // steps it back so the next pull asks for the same page.
        JSControlImpl.getNewsList(mApplication, mPageNum+"", new OnDataArrivedListener<CommonResult>() {
            @Override
            public void onDataArrived(CommonResult data) {
                if(data.getRetCode() == 1){
                    mNewsListView.onRefreshComplete();
                    mResult = data;
                    mNewsTotal = Integer.parseInt(mResult.getNewsTotalPage());
                    // Appends rather than replaces, so the pages build up in load order.
                    mNewsList.addAll(mResult.getNewsList());
                    mNewsAdapter.notifyDataSetChanged(mNewsList);
                }else{
                    mPageNum--;
                    mNewsListView.onRefreshComplete();
                    FDToastUtil.show(mApplication, data.getMsg());
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                mPageNum--;
                mNewsListView.onRefreshComplete();
                FDToastUtil.show(mApplication, "服务器异常，请稍后再试");
            }
        });
    }
    /**
     * Applies a successful news response: it sets the avatar, replaces the news items and rebuilds
     * the banner pages, the pager adapter and the dot row from mResult.
     */
    private void refreshUI() {
        // 如果有本地头像路径则读取头像
        if (Utils.isAvailableString(com.dalneLix.Const.headPath)) {
            // 设置头像
            Bitmap bitmap = BitmapFactory.decodeFile(com.dalneLix.Const.headPath);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            mIvHead.setImageDrawable(drawable);
        }
        // clear followed by addAll keeps the list object the adapter was given.
        mNewsList.clear();
        mNewsList.addAll(mResult.getNewsList());
        mNewsAdapter.notifyDataSetChanged(mNewsList);

        // A new list is built each time; the old pages are dropped together with the old adapter
        // below.
        mViews = new ArrayList<View>();
        for (int i = 0; i < mResult.getHomeImages().size(); i++) {
            View view = mInflater.inflate(R.layout.home_guide_pager_1, null);
            // index is copied into a final local so that each click listener keeps its own page
            // position.
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as the news items: nothing happens when closeMenu() returns true,
                    // an open panel is closed, and otherwise this image's web URL is opened, read
                    // from mResult at click time.
                    if (!((HomeActivity)getActivity()).closeMenu()){
                        if(isExpandState) {
                            closeLayout();
                        } else {
                            startActivity(new Intent(getActivity(), WebViewActivity.class)
                                    .putExtra("url",mResult.getHomeImages().get(index).getWeburl()));
                        }
                    }
                }
            });
            mViews.add(view);
            // The image is loaded from the cache or downloaded, then set as the page view's
            // background.
            downHomeImage(view, mResult.getHomeImages().get(i).getImageUrl());
        }
        mAdapter = new HomeGuidePagerAdapter(getActivity(), mViews);
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(this);
        initPointLayout();
        // Returning true while a panel is open stops the swipe and only closes the panel.
        mPager.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(isExpandState) {
                    closeLayout();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 初始化小白点
     */
    private void initPointLayout() {
        // A new dot row is created and added to mLayout on each call, centred horizontally and
        // placed 20 px above the bottom edge.
        mPointLayout = new LinearLayout(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = 20;
        mPointLayout.setLayoutParams(params);
        // The bitmap is decoded only to size the dots: each dot is as wide and as tall as the
        // solid indicator image.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_indicator_solid);
        for (int i=0; i<mViews.size(); i++) {
            Button bt = new Button(getActivity());
            LinearLayout.LayoutParams buttonParams = new LinearLayout
                    .LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            buttonParams.setMargins(10, 10, 10, 10);
            bt.setLayoutParams(buttonParams);
            // Page 0 starts with the outlined dot, the same style that onPageSelected gives the
            // current page.
            if (i == 0) {
                bt.setBackgroundResource(R.drawable.circle_indicator_stroke);
            } else {
                bt.setBackgroundResource(R.drawable.circle_indicator_solid);
            }
            mPointLayout.addView(bt);
        }
        mLayout.addView(mPointLayout);
    }
    /**
     * 本地已有图片则直接使用，否则下载后设置为背景
     */
    private void downHomeImage(final View view, final String imageUrl) {
        // Cache folder on external storage, the one DownLoadImageTask writes to. mkdir creates only
        // the last level; DownLoadImageTask makes the whole path when it downloads.
        String fileDir = Environment.getExternalStorageDirectory() + "/" + Const.mImgUploadPath;
        File mFileDir = new File(fileDir);
        if (!mFileDir.exists()) {
            mFileDir.mkdir();
        }
        // The cache key is the URL's last path segment. Example: a URL ending in /img/banner1.jpg
        // is stored as banner1.jpg, so two URLs with the same last segment share one file.
        String imageName = imageUrl.substring(imageUrl.lastIndexOf("/")+1);
        final String file = fileDir + "/" + imageName;
        File mFile = new File(file);
        // A cached file is decoded on the calling thread and set at once; otherwise the download
        // task calls back with the saved file's path, which is decoded the same way.
        if (mFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            view.setBackgroundDrawable(drawable);
        } else {
            DownLoadImageTask down = new DownLoadImageTask(
                    new DownLoadImageTask.CallBackForDownload() {
                        @Override
                        public void postExecute(String filePath) {
                            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            view.setBackgroundDrawable(drawable);
                        }
                    }, imageUrl, imageName, getActivity());
            down.execute();
        }
    }
    /**
     * Same button layout as initEXRadioButton, but a click only stores the package code in
     * mShareFlowNum; the first entry is preselected.
     */
    private void initShareRadioButton(String[] data) {
        mShareRadiogroup.removeAllViews();
        for (int i = 0; i < data.length; i++) {
            RadioButton btn = new RadioButton(getActivity());
            btn.setBackgroundResource(R.drawable.charge_radio_btn_selector);
            btn.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            btn.setTextColor(getActivity().getResources().getColor(R.color.white));
            btn.setTextSize(11);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    0, RadioGroup.LayoutParams.MATCH_PARENT, 1f);
            if (i > 0) {
                layoutParams.setMargins(5, 0, 0, 0);
            }
            btn.setGravity(Gravity.CENTER);
            final String[] parts = data[i].split("\\|");
            btn.setText(parts[1] + "MB");
            mShareRadiogroup.addView(btn, layoutParams);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShareFlowNum = parts[2];
                }
            });
            if (i == 0) {
                mShareRadiogroup.check(btn.getId());
                mShareFlowNum = parts[2];
            }
        }
    }


    /**
     * 分享流量
     */
    private void doShareFlow() {
        // The number must be exactly 11 characters, the same length the text watcher uses to
        // detect the carrier.
        if (!TextUtils.isEmpty(mEdShareNumber.getText().toString()) &&
                mEdShareNumber.getText().toString().length() == 11) {
            mDialog = FDDialogUtil.create(getActivity(), "正在为您分享", -1, null, null, 2);
            mDialog.setCancelable(true);
            JSControlImpl.dataShare(mApplication, mEdShareNumber.getText().toString(),
                    mShareFlowNum, new OnDataArrivedListener<CommonResult>() {

                        @Override
                        public void onFailure(Throwable error, String content) {
                            if (mDialog !=null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            FDToastUtil.show(mApplication, "服务器异常，请稍后再试");
                        }

                        @Override
                        public void onDataArrived(CommonResult data) {
                            if (mDialog !=null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            if (data.getRetCode() == 1) {
                                FDToastUtil.show(mApplication, "分享成功");
                                // Deducts the shared amount from the stored total. Example:
                                // TOTAL_FLOW "500MB" and code "yd150" give 500 - 150 = 350, stored
                                // as "350MB". This relies on every code being two letters followed
                                // by its MB amount, as in the data tables.
                                int totalMb = Integer.parseInt(Const.TOTAL_FLOW.replace("MB", ""));
                                int sharedMb = Integer.parseInt(mShareFlowNum.substring(2));
                                int leftMb = totalMb - sharedMb;
                                Const.TOTAL_FLOW = leftMb + "MB";
                                mTvTotalFlow.setText(Const.TOTAL_FLOW);
                            } else {
                                FDToastUtil.show(mApplication, data.getMsg());
                            }
                        }
                    });
        } else {
            FDToastUtil.show(mApplication, "请完整输入正确的手机号码");
        }
    }
    /**
     * Reloads the avatar from headPath, the same step refreshUI starts with, without touching the
     * news or the banner.
     */
    public void clickHomeBtn(){
        // 如果有本地头像路径则读取头像
        if (Utils.isAvailableString(com.dalneLix.Const.headPath)) {
            // 设置头像
            Bitmap bitmap = BitmapFactory.decodeFile(com.dalneLix.Const.headPath);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            mIvHead.setImageDrawable(drawable);
        }
    }
}
