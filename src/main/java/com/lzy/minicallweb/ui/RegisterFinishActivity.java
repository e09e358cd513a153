/*
 * Completes registration. The number, the verification code and an optional recommendation arrive
 * as intent extras from RegisterActivity, and the user types a password twice. finishRegister
 * sends everything through JSControlImpl.register. On success it records the login state and
 * credentials in the application object and in com.dalneLix.Const, opens HomeActivity, and sets
 * result 885 so the previous screen closes too. A failure only shows a toast and keeps the screen
 * open for another try.
 */
package com.lzy.minicallweb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.kwapp.net.fastdevelop.utils.FDDialogUtil;
import com.kwapp.net.fastdevelop.utils.FDToastUtil;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.control.JSControlImpl;
import com.lzy.minicallweb.utility.Utils;
import com.dalneLix.Const;
import com.dalneLix.bean.CommonResult;
import com.dalneLix.http.OnDataArrivedListener;

public class RegisterFinishActivity extends BaseActivity
{
    @InjectView(R.id.reg_back)
    ImageView mBack;
    @InjectView(R.id.reg_pwd)
    EditText mPwd;
    @InjectView(R.id.reg_pwd_twice)
    EditText mPwdTwice;
    @InjectView(R.id.reg_finish)
    View mFinish;
    @InjectView(R.id.reg_mynum)
    TextView mNum;

    /**
     * These are copied from the intent in onCreate. mRecommended stays null when RegisterActivity
     * left the recommendation empty.
     */
    private String mNumber;
    private String mCode;
    private String mStrPwd;
    private String mStrPwdTwice;
    private String mRecommended;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_pwd);
        ButterKnife.inject(this);
        mNumber = getIntent().getStringExtra("number");
        mCode = getIntent().getStringExtra("code");
        mRecommended = getIntent().getStringExtra("recommended");
        mNum.setText(mNumber);
    }

    @OnClick(R.id.reg_finish)
    public void finishRegister()
    {
        // Empty inputs make the method return with no message. A password that fails
        // Utils.isAvailablePassword, or two entries that do not match, gets a toast. Both entries
        // are checked against the password rule before they are compared.
        mStrPwd = mPwd.getText().toString();
        mStrPwdTwice = mPwdTwice.getText().toString();
        if(!Utils.isAvailableString(mStrPwd))
            return;
        if(!Utils.isAvailableString(mStrPwdTwice))
            return;
        if(!Utils.isAvailablePassword(mStrPwd))
        {
            FDToastUtil.show(mApplication,
                             "密码不符合规范");
            return;
        }
        if(!Utils.isAvailablePassword(mStrPwdTwice))
        {
            FDToastUtil.show(mApplication,
                             "密码不符合规范");
            return;
        }
        if(mStrPwd.equals(mStrPwdTwice))
        {
            // The inherited mDialog is set to non-cancelable, so a back press does not close it
            // while the register request runs.
            mDialog = FDDialogUtil.create(this,
                                          "loading",
                                          -1,
                                          null,
                                          null,
                                          2);
            mDialog.setCancelable(false);
            // The number, code and recommendation are sent exactly as they came from
            // RegisterActivity, so a null recommendation is passed as null.
            JSControlImpl.register(mApplication,
                                   mNumber,
                                   mCode,
                                   mRecommended,
                                   mStrPwd,
                                   new OnDataArrivedListener<CommonResult>()
                                   {
                                       @Override
                                       public void onFailure(Throwable error,
                                                             String content)
                                       {
                                           FDToastUtil.show(mApplication,
                                                            "注册失败！");
                                           if(mDialog != null && mDialog.isShowing())
                                               mDialog.dismiss();
                                       }

                                       @Override
                                       public void onDataArrived(CommonResult t)
                                       {
                                           // Both callbacks dismiss the dialog only if it is still
                                           // showing, so a dialog that is already closed is left
                                           // alone.
                                           if(mDialog != null && mDialog.isShowing())
                                               mDialog.dismiss();
                                           if(t.getRetCode() == 1)
                                           {
                                               FDToastUtil.show(mApplication,
                                                                "注册成功！");
                                               // The auto-login and login flags, the number, the
                                               // password and the account returned by the server
                                               // are stored on mApplication. com.dalneLix.Const
                                               // also keeps the number and the account, and
                                               // WebViewActivity later passes Const.mobile into the
                                               // settings page script.
                                               mApplication.setAuto(true);
                                               mApplication.setLogin(true);
                                               mApplication.setmMobile(mNumber);
                                               mApplication.setmPassword(mStrPwd);
                                               mApplication.setmAccount(t.getAccount());
                                               Const.mobile = mNumber;
                                               Const.account = t.getAccount();
                                               Intent intent = new Intent(RegisterFinishActivity.this,
                                                                          HomeActivity.class);
                                               // hasRecommend is true only for a recommendation
                                               // that is non-null and non-empty. This matches
                                               // RegisterActivity, which adds the extra only when
                                               // the field is filled in.
                                               if(mRecommended != null && mRecommended.length() > 0)
                                               {
                                                   intent.putExtra("hasRecommend",
                                                                   true);
                                               }
                                               else
                                               {
                                                   intent.putExtra("hasRecommend",
                                                                   false);
                                               }
                                               intent.putExtra("isFromRegister",
                                                               true);
                                               intent.putExtra("fromLogin",
                                                               true);
                                               startActivity(intent);
                                               // Setting 885 before finishing makes
                                               // RegisterActivity.onActivityResult close that
                                               // screen as well, so neither registration screen
                                               // stays beneath HomeActivity.
                                               setResult(885);
                                               RegisterFinishActivity.this.finish();


                                           }
                                           else
                                           {
                                               // Any retCode other than 1 is a failure. The
                                               // server's message is added to the toast, and the
                                               // entered passwords stay in place for a retry.
                                               FDToastUtil.show(mApplication,
                                                                "注册失败  " + t.getMsg());
                                           }
                                       }

                                   });
        }
        else
            FDToastUtil.show(mApplication,
                             "请输入相同密码！");
    }

    @OnClick(R.id.reg_back)
    public void backClick()
    {
        // This screen finishes without setting a result, so RegisterActivity stays open with its
        // fields and countdown as they were.
        finish();
    }
}
