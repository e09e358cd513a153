package com.lzy.minicallweb.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.kwapp.net.fastdevelop.utils.FDDialogUtil;
import com.kwapp.net.fastdevelop.utils.FDToastUtil;
import com.lzy.minicallweb.Const;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.control.JavaScriptInterface;
import com.lzy.minicallweb.utility.Utils;

public class WebViewActivity extends BaseActivity
{
    @InjectView(R.id.webview)
    WebView mWebView;
    @InjectView(R.id.btn_back)
    ImageView mBtnBack;
    @InjectView(R.id.title_layout)
    RelativeLayout mTitleLayout;

    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if(mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
            switch(msg.what)
            {
                case 1000:
                    mDialog = FDDialogUtil.create(WebViewActivity.this,
                                                  msg.getData().getString("msg"),
                                                  -1,
                                                  null,
                                                  null,
                                                  2);
                    mDialog.setCancelable(false);
                    break;
                case 9009:
                    if(mWebView.canGoBack())
                    {
                        FDToastUtil.show(mApplication,
                                         msg.getData().getString("msg"));
                        mWebView.goBack();
                    }
                    break;
                case 1004:
                    Utils.goNetworkSetting(WebViewActivity.this);
                    break;
                case 9003:
                case 9004:
                case 1002:
                    FDToastUtil.show(mApplication,
                                     msg.getData().getString("msg"));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        ButterKnife.inject(this);
        if(getIntent().hasExtra("url"))
        {
            mWebView.loadUrl(getIntent().getExtras().getString("url"));
            mTitleLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mWebView.loadUrl(Const.SETTING);
            mTitleLayout.setVisibility(View.GONE);
        }
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("GBK");

        mWebView.addJavascriptInterface(new JavaScriptInterface(
                                                WebViewActivity.this,
                                                handler,
                                                mApplication),
                                        "JavaScriptInterface");
        mWebView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_BACK))
                {
                    if(getIntent().hasExtra("url"))
                        finish();
                    else
                        if(Const.SETTING.equals(mWebView.getUrl()))
                            finish();
                        else
                            mWebView.goBack();
                    return true;
                }
                return false;
            }
        });
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                return super.shouldOverrideUrlLoading(view,
                                                      url);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view,
                                     url);
                if(url.equals(Const.SETTING))
                {
                    view.loadUrl("javascript:setcallnumber('" +
                                         com.dalneLix.Const.mobile + "')");
                }
            }
        });
    }


    @OnClick(R.id.btn_back)
    public void btnBack()
    {
        finish();
    }

}
