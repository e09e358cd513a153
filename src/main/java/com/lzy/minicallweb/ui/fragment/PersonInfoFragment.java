/*
 * Builds the personal-centre screen: the head image, mobile number and phone type, server figures
 * for remaining minutes, received data, messages and validity, and three centred dialogs for card
 * top-up, data claiming and online payment. onCreateView wires the buttons and builds all three
 * dialogs once, and every later method assumes their view fields are set. The data and online
 * dialogs are filled from a server list fetched first. Each radio button's listener stores the
 * chosen code in mDrawNum or mVoicePayId, which the submit handler then sends. Each submit shows
 * the inherited mDialog, and every callback closes it through dismissProgress before checking
 * retCode, where 1 means success.
 */
package com.lzy.minicallweb.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kwapp.net.fastdevelop.utils.FDDialogUtil;
import com.kwapp.net.fastdevelop.utils.FDToastUtil;
import com.lzy.minicallweb.Const;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.control.JSControlImpl;
import com.lzy.minicallweb.ui.ProfileActivity;
import com.lzy.minicallweb.ui.widget.CircleImageView;
import com.lzy.minicallweb.utility.Utils;
import com.dalneLix.bean.CommonResult;
import com.dalneLix.http.OnDataArrivedListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

/**
 * 个人中心fragment
 */
public class PersonInfoFragment extends BaseFragment {

    // 第三方支付类型：银联
    private static final String PAY_TYPE_UNIONPAY = "1";

    /**
     * Kept from onCreateView so createDialog can inflate the dialog layouts; it is null until
     * onCreateView has run.
     */
    private LayoutInflater mInflater;
    private CircleImageView mHead;
    private TextView mTvNum;
    private TextView mTvLocation;
    private TextView mTvTimeLeft;
    private TextView mTvDataGet;
    private TextView mTvNews;
    private TextView mTvValidTime;
    // 语音充值弹框
    private DialogPlus mVoiceDialog;
    private TextView mTvVoiceNum;
    private TextView mTvVoiceProvider;
    private EditText mEdVoiceCard;
    private EditText mEdVoicePwd;
    // 领取流量弹框
    private DialogPlus mDataDialog;
    private TextView mTvDataNum;
    private TextView mTvDataProvider;
    private TextView mTvDataTotal;
    private RadioGroup mDataRadioGroup;
    private TextView mTvReceiveSize;
    /**
     * Empty means no option is chosen, and doDrawFlow then refuses to submit; initDataRadioButton
     * resets it on every list load.
     */
    private String mDrawNum = ""; // 领取流量的代码
    // 在线充值弹框
    private DialogPlus mOnlineDialog;
    private RadioGroup mOnlineRadioGroup;
    private TextView mTvOnlineTimeSize;
    /**
     * Empty means no option is chosen, and doOnlineCharge then refuses to submit;
     * initOnlineRadioButton resets it on every list load.
     */
    private String mVoicePayId = ""; // 充值商品id
    /**
     * Taken from the pay list in onlineCharge and passed unchanged to getThirdPayVoiceNO; it stays
     * empty until a list has loaded successfully.
     */
    private String mCommodityType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved before the init*Dialog calls below, which inflate through createDialog and need
        // this inflater.
        mInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_personinfo, container, false);
        mHead = (CircleImageView) view.findViewById(R.id.profile_head);
        mTvNum = (TextView) view.findViewById(R.id.profile_num);
        mTvLocation = (TextView) view.findViewById(R.id.profile_location);
        mTvTimeLeft = (TextView) view.findViewById(R.id.profile_timeleft);
        mTvDataGet = (TextView) view.findViewById(R.id.profile_dataget);
        mTvNews = (TextView) view.findViewById(R.id.profile_news);
        mTvValidTime = (TextView) view.findViewById(R.id.tv_valid_time);
        view.findViewById(R.id.btn_person_message).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same activity as the profile button, but with isToMessage set to true.
                startActivity(new Intent(getActivity(), ProfileActivity.class).putExtra("isToMessage", true));
            }
        });
        view.findViewById(R.id.profile_charge).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceDialog();
            }
        });
        view.findViewById(R.id.profile_charge_online).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineCharge();
            }
        });
        view.findViewById(R.id.profile_data).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dataGet();
            }
        });
        view.findViewById(R.id.profile_info).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ProfileActivity.class));
            }
        });
        view.findViewById(R.id.profile_quite).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog();
            }
        });
        // The dialogs are built once here and then reused; later methods only refill and show
        // them.
        initVoiceDialog();
        initDataDialog();
        initOnlineDialog();
        return view;
    }

    /**
     * Closes the progress dialog only when one exists and is still showing. Callbacks can
     * therefore call this after the user has cancelled it, since every progress dialog here is
     * cancelable.
     */
    private void dismissProgress() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The content has no parent when inflated, and DialogPlus wraps it with 15 padding on each
     * side, a transparent background and centre gravity.
     */
    private DialogPlus createDialog(int layout) {
        View contentView = mInflater.inflate(layout, null);
        DialogPlus.Builder builder = new DialogPlus.Builder(getActivity())
                .setContentHolder(new ViewHolder(contentView));
        builder.setPadding(15, 15, 15, 15);
        builder.setBackgroundColorResourceId(R.color.transparent);
        return builder.setGravity(DialogPlus.Gravity.CENTER).create();
    }

    private void initVoiceDialog() {
        // The holder view is the inflated layout, so the lookups below find views inside this
        // dialog.
        mVoiceDialog = createDialog(R.layout.dialog_voice_charger);
        View view = mVoiceDialog.getHolderView();
        mTvVoiceNum = (TextView) view.findViewById(R.id.dialog_voice_num);
        mTvVoiceProvider = (TextView) view.findViewById(R.id.dialog_voice_provider);
        mEdVoiceCard = (EditText) view.findViewById(R.id.dialog_voice_card);
        mEdVoicePwd = (EditText) view.findViewById(R.id.dialog_voice_pwd);
        view.findViewById(R.id.dialog_voice_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doVoiceCharge();
            }
        });
    }

    private void initDataDialog() {
        mDataDialog = createDialog(R.layout.dialog_data_get);
        View view = mDataDialog.getHolderView();
        mTvDataNum = (TextView) view.findViewById(R.id.dialog_data_num);
        mTvDataProvider = (TextView) view.findViewById(R.id.dialog_data_provider);
        mTvDataTotal = (TextView) view.findViewById(R.id.dialog_data_total);
        mDataRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group_container);
        mTvReceiveSize = (TextView) view.findViewById(R.id.tv_receive_size);
        view.findViewById(R.id.dialog_data_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doDrawFlow();
            }
        });
    }

    private void initOnlineDialog() {
        mOnlineDialog = createDialog(R.layout.dialog_online_charger);
        View view = mOnlineDialog.getHolderView();
        mOnlineRadioGroup = (RadioGroup) view.findViewById(R.id.online_radio_group_container);
        mTvOnlineTimeSize = (TextView) view.findViewById(R.id.tv_online_time_size);
        view.findViewById(R.id.dialog_online_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doOnlineCharge();
            }
        });
    }

    /**
     * 获取个人中心数据
     */
    public void getPersonalFigures() {
        // Local values appear at once. Server figures change only when a response with retCode 1
        // arrives; on any other code or a failure a toast is shown and the old figures stay.
        freshHead();
        mTvNum.setText(mApplication.getmMobile());
        mTvLocation.setText(Utils.phoneTypeToString(mApplication.getmPhoneType()));
        JSControlImpl.getPersonalFigures(mApplication, new OnDataArrivedListener<CommonResult>() {
            @Override
            public void onDataArrived(CommonResult data) {
                if (data.getRetCode() == 1) {
                    // Minutes and MB suffixes are appended here; the server values are shown as
                    // they come.
                    mTvTimeLeft.setText(data.getRemainingTime() + "分钟");
                    mTvDataGet.setText(data.getReceiveFlow() + "MB");
                    mTvNews.setText(data.getMessageNum());
                    mTvValidTime.setText(data.getValidTime());
                } else {
                    FDToastUtil.show(mApplication, "获取账户信息失败" + data.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                FDToastUtil.show(mApplication, "服务器异常，请稍后再试");
            }
        });
    }

    /**
     * 语音充值弹框
     */
    public void voiceDialog() {
        // Number and phone type are refreshed on every open, because the dialog is built once. The
        // isShowing check keeps repeated taps from showing it again.
        mTvVoiceNum.setText(mApplication.getmMobile());
        mTvVoiceProvider.setText(Utils.phoneTypeToString(mApplication.getmPhoneType()));
        if (!mVoiceDialog.isShowing()) {
            mVoiceDialog.show();
        }
    }

    private void doVoiceCharge() {
        // TextUtils.isEmpty only rejects empty text, so a card number or password made of spaces
        // still goes to the server.
        if (TextUtils.isEmpty(mEdVoiceCard.getText().toString())
                || TextUtils.isEmpty(mEdVoicePwd.getText().toString())) {
            FDToastUtil.show(mApplication, "请完整输入充值号码和密码");
            return;
        }
        closeKeyBoard();
        // Stored in mDialog so dismissProgress can close it from the callback. It is cancelable,
        // so the user can close it while the request still runs; the callback still runs
        // afterwards.
        mDialog = FDDialogUtil.create(getActivity(), "正在为您充值", -1, null, null, 2);
        mDialog.setCancelable(true);
        JSControlImpl.voiceCharge(mApplication, mEdVoiceCard.getText().toString(),
                mEdVoicePwd.getText().toString(), new OnDataArrivedListener<CommonResult>() {
                    @Override
                    public void onDataArrived(CommonResult data) {
                        dismissProgress();
                        if (data.getRetCode() == 1) {
                            FDToastUtil.show(mApplication, "充值成功");
                            // Fields are cleared only on success, so a failed attempt keeps the
                            // input for a retry.
                            mEdVoiceCard.setText("");
                            mEdVoicePwd.setText("");
                            mVoiceDialog.dismiss();
                            // Reloads the account figures so the new balance shows.
                            getPersonalFigures();
                        } else {
                            FDToastUtil.show(mApplication, data.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        dismissProgress();
                        FDToastUtil.show(mApplication, "服务器异常，请稍后再试");
                    }
                });
    }

    /**
     * 领取流量：先获取可领取列表，再显示弹框
     */
    public void dataGet() {
        // No progress dialog is shown while the list loads. The claim dialog appears only after a
        // successful response; on failure only a toast appears.
        JSControlImpl.drawFlowList(mApplication, new OnDataArrivedListener<CommonResult>() {
            @Override
            public void onDataArrived(CommonResult data) {
                if (data.getRetCode() == 1) {
                    mTvDataNum.setText(mApplication.getmMobile());
                    mTvDataProvider.setText(Utils.phoneTypeToString(mApplication.getmPhoneType()));
                    mTvDataTotal.setText(Const.TOTAL_FLOW);
                    // The options are rebuilt before showing, so the dialog never offers a list
                    // from an earlier load.
                    initDataRadioButton(data.getDrawFlowList());
                    if (!mDataDialog.isShowing()) {
                        mDataDialog.show();
                    }
                } else {
                    FDToastUtil.show(mApplication, data.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                FDToastUtil.show(mApplication, "服务器异常，请稍后再试");
            }
        });
    }

    /**
     * Width 0 with weight 1 makes every button take an equal share of the row. Only buttons after
     * the first get a 5-pixel left margin, so the gaps fall between buttons; three buttons get
     * margins 0, 5, 5. A transparent button drawable hides the radio circle, so the background
     * selector alone shows the choice.
     */
    private RadioButton createRadioButton(RadioGroup group, int index, String text) {
        RadioButton btn = new RadioButton(getActivity());
        btn.setBackgroundResource(R.drawable.charge_radio_btn_selector);
        btn.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
        btn.setTextColor(getActivity().getResources().getColor(R.color.white));
        btn.setTextSize(11);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                0, RadioGroup.LayoutParams.MATCH_PARENT, 1f);
        if (index > 0) {
            layoutParams.setMargins(5, 0, 0, 0);
        }
        btn.setGravity(Gravity.CENTER);
        btn.setText(text);
        group.addView(btn, layoutParams);
        return btn;
    }

    private void initDataRadioButton(List<CommonResult.AvaiData> list) {
        // Old buttons, choice and hint are cleared first. A null or empty list therefore leaves
        // nothing chosen, and doDrawFlow blocks the submit.
        mDataRadioGroup.removeAllViews();
        mDrawNum = "";
        mTvReceiveSize.setText("");
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // Final so each listener keeps its own entry rather than the loop's last one.
            final CommonResult.AvaiData item = list.get(i);
            RadioButton btn = createRadioButton(mDataRadioGroup, i, item.drawSize + "MB");
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTvReceiveSize.setText(item.receiveSize + "分钟");
                    // This stored code is what doDrawFlow sends.
                    mDrawNum = item.drawNum;
                }
            });
            // performClick runs the listener and checks the button, so the first option is
            // preselected. With two entries, mDrawNum holds the first entry's drawNum until the
            // user taps the second.
            if (i == 0) {
                btn.performClick();
            }
        }
    }

    private void doDrawFlow() {
        // mDrawNum stays empty when no option was chosen or the list was null or empty.
        if (!Utils.isAvailableString(mDrawNum)) {
            FDToastUtil.show(mApplication, "请选择一个领取规格！");
            return;
        }
        mDialog = FDDialogUtil.create(getActivity(), "正在为您领取", -1, null, null, 2);
        mDialog.setCancelable(true);
        JSControlImpl.drawFlow(mApplication, mDrawNum, new OnDataArrivedListener<CommonResult>() {
            @Override
            public void onDataArrived(CommonResult data) {
                dismissProgress();
                if (data.getRetCode() == 1) {
                    FDToastUtil.show(mApplication, "领取成功");
                    // The dialog closes only on success; after a server refusal it stays open for
                    // another try.
                    mDataDialog.dismiss();
                    getPersonalFigures();
                } else {
                    FDToastUtil.show(mApplication, data.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                dismissProgress();
                FDToastUtil.show(mApplication, "服务器异常，请稍后再试");
            }
        });
    }

    /**
     * 在线充值：先获取充值商品列表，再显示弹框
     */
    private void onlineCharge() {
        JSControlImpl.onLinePayList(mApplication, new OnDataArrivedListener<CommonResult>() {
            @Override
            public void onDataArrived(CommonResult data) {
                if (data.getRetCode() == 1) {
                    // Stored before the buttons are built so the submit uses the type from this
                    // same response.
                    mCommodityType = data.getCommodityType();
                    initOnlineRadioButton(data.getVoicePay());
                    if (!mOnlineDialog.isShowing()) {
                        mOnlineDialog.show();
                    }
                } else {
                    FDToastUtil.show(mApplication, data.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                FDToastUtil.show(mApplication, "服务器异常，请稍后再试");
            }
        });
    }

    /**
     * Same pattern as initDataRadioButton: it clears the buttons, choice and hint, then preselects
     * the first entry, whose click stores voicePayC_Id in mVoicePayId.
     */
    private void initOnlineRadioButton(List<CommonResult.VoicePay> list) {
        mOnlineRadioGroup.removeAllViews();
        mVoicePayId = "";
        mTvOnlineTimeSize.setText("");
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final CommonResult.VoicePay item = list.get(i);
            RadioButton btn = createRadioButton(mOnlineRadioGroup, i, item.money + "元");
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTvOnlineTimeSize.setText(item.minuteSize + "分钟");
                    mVoicePayId = item.voicePayC_Id;
                }
            });
            if (i == 0) {
                btn.performClick();
            }
        }
    }

    private void doOnlineCharge() {
        if (!Utils.isAvailableString(mVoicePayId)) {
            FDToastUtil.show(mApplication, "请选择一个充值规格！");
            return;
        }
        mDialog = FDDialogUtil.create(getActivity(), "正在获取订单", -1, null, null, 2);
        mDialog.setCancelable(true);
        // Sends the chosen product, the UnionPay type and the commodity type from the last
        // successful list load.
        JSControlImpl.getThirdPayVoiceNO(mApplication, mVoicePayId, PAY_TYPE_UNIONPAY, mCommodityType,
                new OnDataArrivedListener<CommonResult>() {
                    @Override
                    public void onDataArrived(CommonResult data) {
                        dismissProgress();
                        if (data.getRetCode() == 1) {
                            // The account figures are not reloaded here. Only the order id is
                            // passed on, as the "tn" extra of an "uppay" broadcast.
                            mOnlineDialog.dismiss();
                            // HomeActivity 收到后调起银联支付
                            getActivity().sendBroadcast(new Intent("uppay").putExtra("tn", data.getOrderId()));
                        } else {
                            FDToastUtil.show(mApplication, data.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        dismissProgress();
                        FDToastUtil.show(mApplication, "服务器异常，请稍后再试");
                    }
                });
    }

    /**
     * 刷新头像
     */
    public void freshHead() {
        // The file is decoded again on each call. When Utils.isAvailableString rejects the shared
        // path, the current image stays.
        if (Utils.isAvailableString(com.dalneLix.Const.headPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(com.dalneLix.Const.headPath);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            mHead.setImageDrawable(drawable);
        }
    }
}
