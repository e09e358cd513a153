/*
 * Hosts a WebView with JavaScript turned on. It shows either the URL given in the "url" extra,
 * with a title bar, or the Const.SETTING page, without one. Pages accepted by isOwnPage load
 * inside the WebView with the JavaScriptInterface bridge, and any other address is handed to an
 * outside viewer through ACTION_VIEW. The bridge receives the handler, whose messages show or
 * close a loading dialog, show toasts, open network settings or step back after a password change.
 * When the settings page finishes loading, the stored mobile number is pushed into it through
 * setcallnumber.
 */
package com.lzy.minicallweb.ui;

import android.content.Intent;
import android.net.Uri;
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
import com.dalneLix.http.HttpClient;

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
            // Every message first closes any dialog still showing. A LOADING_DIALOG message
            // therefore replaces the old dialog, and any other message also ends the loading
            // state.
            if(mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
            switch(msg.what)
            {
                case LOADING_DIALOG:
                    mDialog = FDDialogUtil.create(WebViewActivity.this,
                                                  msg.getData().getString("msg"),
                                                  -1,
                                                  null,
                                                  null,
                                                  2);
                    mDialog.setCancelable(false);
                    break;
                case HttpClient.MODIPASS_SUCCESS:
                    // The view steps back only when there is history; with none, the success
                    // message is not shown either.
                    if(mWebView.canGoBack())
                    {
                        FDToastUtil.show(mApplication,
                                         msg.getData().getString("msg"));
                        mWebView.goBack();
                    }
                    break;
                case NO_NETWORK:
                    Utils.goNetworkSetting(WebViewActivity.this);
                    break;
                case HttpClient.CONNECT_ERROR:
                case HttpClient.SERVER_RETURN_ERROR:
                // Connection errors, server errors and plain toasts all show the "msg" string from
                // the message bundle.
                case TOAST:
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
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("GBK");

        // The bridge object is exposed to page scripts under the name JavaScriptInterface.
        // isOwnPage is checked before the first load and again on link navigation.
        mWebView.addJavascriptInterface(new JavaScriptInterface(
                                                WebViewActivity.this,
                                                handler,
                                                mApplication),
                                        "JavaScriptInterface");
        if(getIntent().hasExtra("url"))
        {
            String url = getIntent().getExtras().getString("url");
            if(isOwnPage(url))
                mWebView.loadUrl(url);
            else
            {
                // An outside URL opens in another app, and this activity finishes instead of
                // loading it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                finish();
            }
            mTitleLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mWebView.loadUrl(Const.SETTING);
            mTitleLayout.setVisibility(View.GONE);
        }
        mWebView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only the key-down of back is consumed. With a "url" extra the screen closes at
                // once, and on the settings page it closes too. On any other page the WebView
                // steps back through its history.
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
                if(!isOwnPage(url))
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    // Returning true stops the WebView from loading a foreign link after it has
                    // been handed to another app. Own pages fall through to the default handling.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view,
                                                      url);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view,
                                     url);
                // This is an exact string match against Const.SETTING, so the same page with a
                // different query or fragment does not get the number. setcallnumber receives
                // com.dalneLix.Const.mobile, which RegisterFinishActivity sets after registration,
                // wrapped in single quotes.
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

    /** 本应用的页面(assets下的页面和HttpClient.BASE_URL所在服务器的页面)，只有它们可以使用JavaScriptInterface，其它地址交给系统浏览器 */
    static boolean isOwnPage(String url)
    {
        Uri page = Uri.parse(url), server = Uri.parse(HttpClient.BASE_URL);
        // Asset pages are allowed unless the parsed path contains "..", so an asset path with a
        // parent segment is rejected. String.valueOf turns a null path into the text "null", which
        // passes this check.
        if(url.startsWith("file:///android_asset/"))
            return !String.valueOf(page.getPath()).contains("..");
        // Any other page must match both the scheme and the authority of HttpClient.BASE_URL, and
        // the authority includes the port. For example, a base with scheme https on port 8080
        // accepts pages with the same host and port, but not http pages or pages without the port.
        // A page with no scheme gives null and fails the scheme comparison.
        return server.getScheme().equals(page.getScheme()) && server.getAuthority().equals(page.getAuthority());
    }

}
