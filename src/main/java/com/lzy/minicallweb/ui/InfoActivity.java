/*
 * Shows either a fixed help text or a web page, picked by the launching intent, under a title
 * taken from its "title" extra. When a "mode" extra is present the help string goes into mContent;
 * otherwise the WebView is shown, set up, and loads the "url" extra, with ProgressChromeClient
 * driving mBar as the page loads. A Handler turns messages into toasts, a jump to network
 * settings, or new content text, and first closes any open dialog.
 */
package com.lzy.minicallweb.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalneLix.http.HttpClient;
import com.kwapp.net.fastdevelop.utils.FDToastUtil;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.utility.Utils;

public class InfoActivity extends BaseActivity {

    @InjectView(R.id.info_back) View mBack;
    @InjectView(R.id.info_content) TextView mContent;
    @InjectView(R.id.info_progressBar) ProgressBar mBar;
    @InjectView(R.id.info_webview) WebView mWebView;
    @InjectView(R.id.info_title) TextView mTitle;

    /**
     * Closes any showing mDialog before acting on every message, so any result or error also ends
     * a loading state. Message types not listed here are ignored apart from that dismissal.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mDialog != null&& mDialog.isShowing()) {
                mDialog.dismiss();
            }
            switch (msg.what) {
                case TOAST:
                // These three message types share one path: the toast text is read from the "msg"
                // key of the message's Bundle.
                case HttpClient.CONNECT_ERROR:
                case HttpClient.SERVER_RETURN_ERROR:
                    FDToastUtil.show(mApplication, msg.getData().getString("msg"));
                    break;
                case NO_NETWORK:
                    Utils.goNetworkSetting(InfoActivity.this);
                    break;
                case HttpClient.INFO_GET_SUCCESS:
                    // The success text is read from the "content" key, not "msg".
                    mContent.setText(msg.getData().getString("content"));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // Must come after setContentView, because injection looks the views up in the layout that
        // call inflates.
        ButterKnife.inject(this);
        mTitle.setText(getIntent().getStringExtra("title"));
        // Only the presence of "mode" matters; its value is never read.
        if (getIntent().hasExtra("mode")) {
            mContent.setText(getResources().getString(R.string.help_text));
        }else {
            mWebView.setVisibility(View.VISIBLE);
            WebSettings setting = mWebView.getSettings();
            setting.setJavaScriptEnabled(true);
            // GBK is used to decode pages that do not declare their own encoding.
            setting.setDefaultTextEncodingName("GBK");
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setWebChromeClient(new ProgressChromeClient());
            mWebView.loadUrl(getIntent().getStringExtra("url"));
        }
    }
    @OnClick(R.id.info_back)
    public void back(){
        finish();
    }

    /**
     * Progress arrives as 0 to 100; the bar follows it and is hidden at 100, and nothing here
     * makes it visible again for a later load.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mBar.setProgress(newProgress);
            if (newProgress == 100) {
                mBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
