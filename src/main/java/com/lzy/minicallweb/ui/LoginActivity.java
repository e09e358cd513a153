/*
 * Login screen that checks both inputs are filled, then hands the credentials and its Handler to
 * JSControlImpl.login; every outcome comes back as a message on that handler. Each message first
 * closes any open dialog, then shows a toast, opens network settings, shows a new non-cancelable
 * loading dialog, or on success stores a UserInfo and opens HomeActivity with "fromLogin" set.
 * Register and find-password open other screens, and the back key sends a "finish" broadcast
 * instead of closing this one.
 */
package com.lzy.minicallweb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalneLix.http.HttpClient;
import com.kwapp.net.fastdevelop.utils.FDDialogUtil;
import com.kwapp.net.fastdevelop.utils.FDToastUtil;
import com.lzy.minicallweb.Const;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.control.JSControlImpl;
import com.lzy.minicallweb.model.UserInfo;
import com.lzy.minicallweb.ui.widget.CircleImageView;
import com.lzy.minicallweb.utility.Utils;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    @InjectView(R.id.login_pwd) EditText mPwd;
    @InjectView(R.id.login_user) EditText mUser;
    @InjectView(R.id.login_register) View mRegister;
    @InjectView(R.id.login_find) View mFind;
    @InjectView(R.id.login_img) CircleImageView mImg;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs before the switch for every message, so a LOADING_DIALOG message also closes
            // any earlier dialog before creating its own.
            if (mDialog != null&& mDialog.isShowing()) {
                mDialog.dismiss();
            }
            switch (msg.what) {
                case TOAST:
                case HttpClient.CONNECT_ERROR:
                case HttpClient.SERVER_RETURN_ERROR:
                    FDToastUtil.show(mApplication, msg.getData().getString("msg"));
                    break;
                case NO_NETWORK:
                    Utils.goNetworkSetting(LoginActivity.this);
                    break;
                case HttpClient.LOGIN_SUCCESS:
                    FDToastUtil.show(getApplicationContext(), "登录成功");
                    // The UserInfo is built from the mobile held by the application object, not
                    // from the text typed into mUser, plus the SIM operator read from the device.
                    mApplication.setmUser(new UserInfo(mApplication.getmMobile(), Utils.getSimOperatorInfo(LoginActivity.this)));
                    startActivity(new Intent(LoginActivity.this,HomeActivity.class).putExtra("fromLogin", true));
                    break;
                case LOADING_DIALOG:
                    // Not cancelable, so the user cannot close it; it stays until the next message
                    // reaches this handler and dismisses it.
                    mDialog = FDDialogUtil.create(LoginActivity.this, msg.getData().getString("msg"), -1, null, null, 2);
                    mDialog.setCancelable(false);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        ButterKnife.inject(this);
    }



    @OnClick(R.id.login_submit)
    public void Submit(){
        // TextUtils.isEmpty only checks length, so input made of spaces passes and is sent as
        // typed.
        if(TextUtils.isEmpty(mUser.getText().toString())||TextUtils.isEmpty(mPwd.getText().toString())){
            FDToastUtil.show(mApplication, "信息不能为空");
        }else {
            JSControlImpl.login(handler, mApplication, mUser.getText().toString(), mPwd.getText().toString());
        }
    }
    @OnClick(R.id.login_register)
    public void Register(){
        startActivity(new Intent(this,RegisterActivity.class));
    }
    @OnClick(R.id.login_find)
    public void FindPwd(){
        // Password recovery is a web page: the FIND_PWD address is handed to WebViewActivity
        // through the "url" extra.
        startActivity(new Intent(this,WebViewActivity.class).putExtra("url", Const.FIND_PWD));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish never runs; whatever listens
        // for the "finish" action handles it instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent=new Intent("finish");
            sendBroadcast(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
