/*
 * Shows the welcome layout with an icon, then one second after each resume shows a LoginFragment
 * as a dialog and hides the icon. The single fragment made in onCreate is reused on every resume,
 * and isAdded keeps it from being shown twice. onPause drops the pending post, so the dialog is
 * never shown while the activity is paused.
 */
package com.lzy.minicallweb.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lzy.minicallweb.R;
import com.lzy.minicallweb.ui.fragment.LoginFragment;
import com.dalneLix.http.LinkSelector;

public class LoginNewActivity extends BaseActivity {
    private ImageView mIvIcon;
    private String mMobile , mPassword;
    LinkSelector mSelector= null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        mIvIcon = (ImageView) findViewById(R.id.imageView1);
        // Created once per activity instance; each resume shows this same fragment again instead
        // of building a new one.
        mFragment = new LoginFragment();
        Log.e("test"," WelcomeActivity onCreate");
        mMobile =mApplication.getmMobile();
        mPassword =mApplication.getmPassword();

    }
    LoginFragment mFragment ;
    private Handler _Handler;
    @Override
    protected void onResume() {
        super.onResume();
        // A new Handler on each resume; onPause always follows an onResume, so _Handler is set
        // when onPause clears it.
        _Handler = new Handler();
        // Posted again on each resume (onPause removes it); after one second it shows the login
        // dialog and hides the icon.
        _Handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Guards against showing the fragment twice when it is still attached from
                        // an earlier resume.
                        if(!mFragment.isAdded()){
                            mFragment.show(getSupportFragmentManager(), "dialog");
                        }
                        mIvIcon
                                .setVisibility(View.GONE);
                    }
                }, 1000
        );
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null token removes every pending callback and message, so a delayed show cannot fire
        // after the activity has paused and its fragment state may be saved.
        _Handler.removeCallbacksAndMessages(null);
        Log.e("test","WelcomeActivity onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("test","WelcomeActivity onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("test","WelcomeActivity onDestroy");
    }
}
