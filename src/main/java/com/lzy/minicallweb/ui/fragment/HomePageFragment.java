/*
 * Shows a web page in a WebView with JavaScript enabled and exposes a JavaScriptInterface object
 * to the page under that same name. The interface reports back through a Handler on the fragment.
 * That handler first closes any open dialog, then shows a non-cancelable loading dialog, a toast,
 * or the network settings. On a successful charge it also calls the page's setClose() and shows a
 * toast. Opening the host's menu calls the page's setClose() as well.
 */
package com.lzy.minicallweb.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.kwapp.net.fastdevelop.utils.FDDialogUtil;
import com.kwapp.net.fastdevelop.utils.FDToastUtil;
import com.lzy.minicallweb.Const;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.control.JavaScriptInterface;
import com.dalneLix.http.HttpClient;
import com.lzy.minicallweb.ui.BaseActivity;
import com.lzy.minicallweb.ui.HomeActivity;
import com.lzy.minicallweb.utility.Utils;

@SuppressLint("NewApi")
public class HomePageFragment extends BaseFragment implements HomeActivity.MenuOpenListener{
	private WebView mWebView;
	private View mView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.layout_webview,container,false);

		mWebView = (WebView) mView.findViewById(R.id.webview);

		WebSettings setting = mWebView.getSettings();
		setting.setJavaScriptEnabled(true);  
		// GBK is used to decode pages that do not declare their own charset.
		setting.setDefaultTextEncodingName("GBK");  
		setting.setAllowUniversalAccessFromFileURLs(false);

		// mApplication is set in onCreate, which runs before onCreateView, so it is non-null here.
		mWebView.addJavascriptInterface(new JavaScriptInterface(getActivity(), handler,mApplication), "JavaScriptInterface"); 
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.loadUrl(Const.INDEX);
		return mView;
	}

	@Override
	public void onMenuOpen() {
		// onMenuOpen must come after onCreateView, or mWebView is still null.
		mWebView.loadUrl("javascript:setClose()");
	}

	/**
	 * The no-argument Handler uses the Looper of the thread that constructs this fragment.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Any message closes the current dialog first. The non-cancelable LOADING_DIALOG dialog stays up
			// until the next message arrives.
			if(mDialog!=null && mDialog.isShowing()){
				mDialog.dismiss();
			}
			switch (msg.what) {
			case BaseActivity.LOADING_DIALOG: // 显示弹框
				mDialog = FDDialogUtil.create(getActivity(), msg.getData()
						.getString("msg"), -1, null, null,
						2);
				mDialog.setCancelable(false);
				break;

			case BaseActivity.TOAST: // 显示土司
			case HttpClient.CONNECT_ERROR:
			case HttpClient.SERVER_RETURN_ERROR:
				// A connection error, a server error and a plain toast request are all handled the
				// same way, by showing the message from the bundle's "msg" key.
				FDToastUtil.show(mApplication,msg.getData().getString("msg"));
				break;

			case BaseActivity.NO_NETWORK:
				// 网络链接失败
				Utils.goNetworkSetting(getActivity());
				break;

			case HttpClient.CHARGE_SUCCESS:
				mWebView.loadUrl("javascript:setClose()");
				FDToastUtil.show(mApplication,msg.getData().getString("msg"));
				break;

			default:
				break;
			}

		}
	};
}
