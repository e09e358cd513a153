/*
 * Runs the first step of phone registration. The user enters a mobile number, requests a
 * verification code, and then moves on to RegisterFinishActivity with the number, the code and an
 * optional recommendation entry. getNum checks the number, locks the code button and calls
 * JSControlImpl.getRegisterCode. On success the TimeCount countdown keeps the button locked for 60
 * seconds and shows the time left. next checks the typed code and number and starts the finish
 * screen for a result. When that screen reports result 885, this screen closes too, and onDestroy
 * cancels the countdown.
 */
package com.lzy.minicallweb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.kwapp.net.fastdevelop.utils.FDToastUtil;
import com.lzy.minicallweb.Const;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.control.JSControlImpl;
import com.lzy.minicallweb.utility.Utils;
import com.dalneLix.bean.CommonResult;
import com.dalneLix.http.OnDataArrivedListener;

public class RegisterActivity extends BaseActivity
{

    @InjectView(R.id.reg_back)
    View mBack;
    @InjectView(R.id.reg_get)
    Button mGetCheckNum;
    @InjectView(R.id.reg_next)
    Button mNext;
    @InjectView(R.id.reg_num)
    EditText mNum;
    @InjectView(R.id.reg_check)
    EditText mCheckNum;
    @InjectView(R.id.reg_discount)
    EditText mDiscount;

    /**
     * These values are copied from the input boxes at the moment next runs; they do not follow
     * later typing.
     */
    private String mCheckCode;
    private TimeCount mTime;

    private String mRecommended;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.inject(this);
        // The countdown runs for 60 000 ms and ticks every 1 000 ms. It is created once here and
        // only started after the server confirms that a code was sent.
        mTime = new TimeCount(60000, 1000);
        Log.e("test", " RegisterActivity onCreate");
    }

    @OnClick(R.id.reg_next)
    public void next()
    {
        Intent intent = new Intent(RegisterActivity.this,
                                   RegisterFinishActivity.class);
        // The method returns with no message if the code fails Utils.isAvailableString or the
        // number fails Const.isMobile. The number passed on is whatever mNum holds now.
        mCheckCode = mCheckNum.getText().toString();
        mRecommended = mDiscount.getText().toString();
        if(!Utils.isAvailableString(mCheckCode))
        {
            return;
        }
        if(!Const.isMobile(mNum.getText().toString()))
        {
            return;
        }
        intent.putExtra("code",
                        mCheckCode);
        intent.putExtra("number",
                        mNum.getText().toString());
        // The recommendation extra is added only when it is filled in. If it is left out,
        // RegisterFinishActivity reads it back as null and treats that as no recommendation.
        if(Utils.isAvailableString(mRecommended))
            intent.putExtra("recommended",
                            mRecommended);
        // Request code 875 is never checked in onActivityResult, which reacts only to the result
        // code.
        startActivityForResult(intent,
                               875);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // RegisterFinishActivity calls setResult(885) just before it finishes after a successful
        // registration. This screen then closes, leaving the HomeActivity that was just started.
        // Pressing back there, or any other result, leaves this screen open.
        if(resultCode == 885)
            finish();
    }

    @OnClick(R.id.reg_get)
    public void getNum()
    {
        Log.e("test", "code onclick");
        // An invalid number gets a toast before the button is touched.
        if(!Const.isMobile(mNum.getText().toString()))
        {
            FDToastUtil.show(mApplication,
                             "请输入正确的手机号码");
            return;
        }
        // The button is made unclickable and relabelled before the request, so repeated taps
        // cannot send more requests. Every failure path, whether from the network or the server,
        // restores the clickable "get code" label.
        mGetCheckNum.setClickable(false);
        mGetCheckNum.setText("正在获取验证码");
        JSControlImpl.getRegisterCode(mNum.getText().toString(),
                                      mApplication,
                                      new OnDataArrivedListener<CommonResult>()
                                      {

                                          @Override
                                          public void onFailure(Throwable error,
                                                                String content)
                                          {
                                              FDToastUtil.show(mApplication,
                                                               "获取验证码失败！");

                                              mGetCheckNum.setClickable(true);
                                              mGetCheckNum.setText("获取验证码");
                                          }

                                          @Override
                                          public void onDataArrived(CommonResult t)
                                          {
                                              Log.e("test",
                                                    "code = " + t.getRetCode());
                                              // Only retCode 1 counts as success. Any other code
                                              // shows the server's message text.
                                              if(t.getRetCode() == 1)
                                              {
                                                  mGetCheckNum.setText("已获取验证码");
                                                  // The button stays unclickable here. From now on
                                                  // TimeCount's onTick keeps it locked and onFinish
                                                  // opens it again.
                                                  mTime.start();
                                              }
                                              else
                                              {
                                                  FDToastUtil.show(mApplication,
                                                                   t.getMsg());
                                                  mGetCheckNum.setClickable(true);
                                                  mGetCheckNum.setText("获取验证码");
                                              }
                                          }
                                      });

    }

    @OnClick(R.id.reg_back)
    public void back()
    {
        this.finish();
    }

    /**
     * TimeCount is an inner class, so its callbacks can reach mGetCheckNum directly and change the
     * button's label and clickability as time passes.
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            // 计时完毕时触发
            mGetCheckNum.setText("重新验证");
            mGetCheckNum.setClickable(true);
            Log.e("test", "time finish");
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // 计时过程显示
            mGetCheckNum.setClickable(false);
            mGetCheckNum.setText("已获取验证码 " + millisUntilFinished / 1000 + "秒后失效");
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        Log.e("test", " RegisterActivity onResume");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.e("test", " RegisterActivity onPause");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Log.e("test", " RegisterActivity onStop");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling stops pending ticks from touching the button after the activity is gone.
        // mTime was created in onCreate.
        mTime.cancel();
        Log.e("test", " RegisterActivity onDestroy");
    }

}
