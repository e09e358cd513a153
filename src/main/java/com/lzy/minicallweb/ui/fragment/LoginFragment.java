/*
 * Login dialog. It checks that both fields are filled, shows a cancelable progress dialog and
 * sends the credentials through JSControlImpl.loginForNewVersion. On return code 1 it records the
 * session in BaseApplication and Const.account, opens HomeActivity with fromLogin set and closes
 * itself; any other code or a failure only shows a toast. The register and find-password links
 * open their activities without closing the dialog.
 */
package com.lzy.minicallweb.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import com.kwapp.net.fastdevelop.utils.FDDialogUtil;
import com.kwapp.net.fastdevelop.utils.FDToastUtil;
import com.lzy.minicallweb.BaseApplication;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.control.JSControlImpl;
import com.lzy.minicallweb.ui.FindPasswordActivity;
import com.lzy.minicallweb.ui.HomeActivity;
import com.lzy.minicallweb.ui.RegisterActivity;
import com.dalneLix.Const;
import com.dalneLix.bean.CommonResult;
import com.dalneLix.http.OnDataArrivedListener;

/**
 * 登录弹框，WelcomeActivity 和 LoginNewActivity 显示
 */
public class LoginFragment extends DialogFragment {

    private EditText mUser;
    private EditText mPwd;
    private Dialog mDialog;
    private BaseApplication mApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar; passing theme 0 lets DialogFragment choose its default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then. It stretches the dialog to
        // full width and fits the height to the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires BaseApplication to be the application class declared for the app.
        mApplication = (BaseApplication) getActivity().getApplication();
        View view = inflater.inflate(R.layout.login_layout, container, false);
        mUser = (EditText) view.findViewById(R.id.login_user);
        mPwd = (EditText) view.findViewById(R.id.login_pwd);
        view.findViewById(R.id.login_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        view.findViewById(R.id.login_register).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RegisterActivity.class));
            }
        });
        view.findViewById(R.id.login_find).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FindPasswordActivity.class));
            }
        });
        return view;
    }

    private void submit() {
        final String user = mUser.getText().toString();
        final String pwd = mPwd.getText().toString();
        // Only empty text is rejected. Whitespace-only input passes, and no mobile format check is
        // made here.
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
            FDToastUtil.show(mApplication, "信息不能为空");
            return;
        }
        mDialog = FDDialogUtil.create(getActivity(), "正在登录", -1, null, null, 2);
        // Cancelable, so the user can hide it while the request is pending; the callbacks
        // therefore dismiss it only if it is still showing.
        mDialog.setCancelable(true);
        JSControlImpl.loginForNewVersion(mApplication, user, pwd, new OnDataArrivedListener<CommonResult>() {
            @Override
            public void onFailure(Throwable error, String content) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                FDToastUtil.show(mApplication, "登录失败");
            }

            @Override
            public void onDataArrived(CommonResult data) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // 1 is the only code treated as success; any other code shows the server message
                // after the failure text.
                if (data.getRetCode() == 1) {
                    // loginForNewVersion stores no session state, so it is stored here as the
                    // other login paths do.
                    mApplication.setAuto(true);
                    mApplication.setLogin(true);
                    // Mobile and password go to SharedPreferences and survive a restart, while the
                    // login flag and account stay only in memory.
                    mApplication.setmMobile(user);
                    mApplication.setmPassword(pwd);
                    mApplication.setmAccount(data.getAccount());
                    // Because of the import, this is com.dalneLix.Const, not the app's own Const
                    // class.
                    Const.account = data.getAccount();
                    startActivity(new Intent(getActivity(), HomeActivity.class).putExtra("fromLogin", true));
                    // Dismissed after startActivity, so only the dialog closes; its host activity
                    // is not finished here.
                    dismiss();
                } else {
                    FDToastUtil.show(mApplication, "登录失败" + data.getMsg());
                }
            }
        });
    }
}
