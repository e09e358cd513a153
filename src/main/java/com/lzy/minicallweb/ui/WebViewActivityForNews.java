/*
 * Shows one news item as HTML in a web view. onCreate sets up the view with JavaScript on, UTF-8
 * as the default encoding, a JavaScript bridge, back-key handling and link routing. It then reads
 * the news id from the intent and asks JSControlImpl for that item, and the answer is either
 * loaded as HTML or toasted as an error. The handler turns bridge messages into a loading dialog,
 * toasts, the network settings screen or one step back in the page history.
 */
package com.lzy.minicallweb.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.lzy.minicallweb.control.JSControlImpl;
import com.lzy.minicallweb.control.JavaScriptInterface;
import com.lzy.minicallweb.utility.Utils;
import com.dalneLix.bean.CommonResult;
import com.dalneLix.http.HttpClient;
import com.dalneLix.http.OnDataArrivedListener;

public class WebViewActivityForNews extends BaseActivity {

	@InjectView(R.id.webview)
	WebView mWebView;
	@InjectView(R.id.title_layout)
	RelativeLayout mTitleLayout;
	@InjectView(R.id.btn_back)
	ImageView mBtnBack;

	private String mNewsId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		ButterKnife.inject(this);

		final WebSettings setting = mWebView.getSettings();
		setting.setJavaScriptEnabled(true);

		setting.setDefaultTextEncodingName("UTF-8");

		// The handler field is already set here because field initializers run before onCreate, so
		// the bridge gets a live handler to post its messages to.
		mWebView.addJavascriptInterface(new JavaScriptInterface(
				WebViewActivityForNews.this, handler, mApplication),
				"JavaScriptInterface");

		// Back closes the whole activity instead of going back in page history. Only ACTION_DOWN
		// is consumed, so the matching key-up returns false.
		mWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					result = true;
				}
				return result;
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("test", "url = " + url);
				// A URL that WebViewActivity.isOwnPage rejects is handed to an outside app through
				// ACTION_VIEW. Returning true keeps this web view from loading it as well.
				if (!WebViewActivity.isOwnPage(url)) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only on the settings page does the page's setcallnumber script run, with
				// com.dalneLix.Const.mobile passed in single quotes.
				if (url.equals(Const.SETTING)) {
					view.loadUrl("javascript:setcallnumber('"
							+ com.dalneLix.Const.mobile + "')");
				}

			}

		});

		// getStringExtra gives null when no newsId extra was sent, which replaces the empty
		// default.
		mNewsId = getIntent().getStringExtra("newsId");
		JSControlImpl.getOneNews(mNewsId, mApplication, new OnDataArrivedListener<CommonResult>() {

			@Override
			public void onDataArrived(CommonResult result) {
				// Only retCode 1 counts as success. Any other code shows the server's message and
				// leaves the page blank.
				if (result.getRetCode() == 1) {
					// With a null base URL the returned HTML is loaded as it is, with no site to
					// resolve relative links against.
					mWebView.loadDataWithBaseURL(null, result.getNewsContent(), "text/html", "utf-8", null);
				} else {
					FDToastUtil.show(mApplication, result.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				FDToastUtil.show(mApplication, "服务器异常，请稍后再试");
			}

		});

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message first closes any dialog that is showing. LOADING_DIALOG therefore
			// replaces the old dialog, and any other code just closes it.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			switch (msg.what) {
			case LOADING_DIALOG:
				mDialog = FDDialogUtil.create(WebViewActivityForNews.this,
						msg.getData().getString("msg"),
						-1, null, null,
						2);
				mDialog.setCancelable(false);
				break;
			case TOAST:
			case HttpClient.CONNECT_ERROR:
			case HttpClient.SERVER_RETURN_ERROR:
				FDToastUtil.show(mApplication, msg.getData().getString("msg"));
				break;
			case NO_NETWORK:
				Utils.goNetworkSetting(WebViewActivityForNews.this);
				break;
			case HttpClient.MODIPASS_SUCCESS:
				// The message and the step back happen only when the web view has history.
				// Otherwise the success is dropped silently.
				if (mWebView.canGoBack()) {
					FDToastUtil.show(mApplication, msg.getData().getString("msg"));
					mWebView.goBack();
				}
				break;
			default:
				break;
			}
		}
	};

	@OnClick(R.id.btn_back)
	public void btnBack() {
		finish();
	}

}
