/*
 * Splash screen that loads the stored user info, installs the crash handler and, when a network is
 * up, has HttpClient choose a server. After one second it either opens HomeActivity with isAuto
 * set or shows the login dialog. onCreate reads the mobile number and password once. onResume
 * schedules the delayed step on mHandler and onPause removes every pending callback, so leaving
 * within the second cancels the step and coming back schedules it again.
 */
package com.lzy.minicallweb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.kwapp.net.fastdevelop.utils.FDNetUtil;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.ui.fragment.LoginFragment;
import com.lzy.minicallweb.utility.CrashHandler;
import com.lzy.minicallweb.utility.Utils;
import com.dalneLix.Const;
import com.dalneLix.http.HttpClient;
import com.dalneLix.http.LinkSelector;

public class WelcomeActivity extends BaseActivity {
    LinkSelector mSelector = null;

    private ImageView mIvIcon;
    private String mMobile;
    private String mPassword;
    LoginFragment mFragment;
    private final Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        Const.getUserInfo(getApplicationContext());
        // 获取系统SDK版本和System.err信息

        Utils.androidOsInfo();

        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(this);
        // 发送以前没发送的报告(可选)
        crashHandler.sendPreviousReportsToServer();


        // Server selection runs only when FDNetUtil.isConn reports a connection, so an offline
        // start skips it.
        if (FDNetUtil.isConn(this)) {
            HttpClient.initBestUri(getApplicationContext());
        }


        mIvIcon = (ImageView) findViewById(R.id.imageView1);

        mFragment = new LoginFragment();
        Log.e("test", " WelcomeActivity onCreate");
        mMobile = mApplication.getmMobile();
        mPassword = mApplication.getmPassword();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("test", "WelcomeActivity onResume");

        // Auto login needs both stored values to pass Utils.isAvailableString. If either fails,
        // the login dialog is shown instead.
        if (Utils.isAvailableString(mMobile) && Utils.isAvailableString(mPassword)) {

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(WelcomeActivity.this,
                            HomeActivity.class);
                    intent.putExtra("isAuto", true);
                    startActivity(intent);
                    // Finishing the splash keeps Back in HomeActivity from returning here.
                    finish();
                }
            }, 1000);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // isAdded stops the same fragment from being shown twice when onResume runs
                    // again while the dialog is up.
                    if (!mFragment.isAdded()) {
                        mFragment.show(WelcomeActivity.this.getSupportFragmentManager(), "dialog");
                    }
                    mIvIcon.setVisibility(View.GONE);
                }
            }, 1000);

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending runnable and message on this handler, which cancels
        // the one-second step.
        mHandler.removeCallbacksAndMessages(null);
        Log.e("test", "WelcomeActivity onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("test", "WelcomeActivity onStop");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("test", "WelcomeActivity onDestroy");

    }
}
