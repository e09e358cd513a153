/*
 * Sends HTTP requests through one shared instance of this class. The short overload sends a POST
 * with the listener wrapped in RequestCallBackProxy, and the long overload lets the caller choose
 * the method, the client and whether to wrap. Each call returns the handler from HttpUtils.send,
 * or null when no request parameters are given.
 */
package com.dalneLix.Utility;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/** 接口请求总转发器 */
public class InterfaceServer {
	/** 私有构造方法 */
	private InterfaceServer() {
	}

	/** 单例 */
	public static InterfaceServer getInstance() {
		return Holder.mInstance;
	}

	/**
	 * @param requestParams
	 *            请求参数
	 * @param responseListener
	 *            反馈信息监听
	 * @param url 
	 * 			 请求地址                           
	 * */
	public HttpHandler<String> requestInterface(RequestParams requestParams,
			RequestCallBack<String> responseListener, String url) {
		// Defaults are POST, no caller client and a wrapped listener.
		return requestInterface(HttpRequest.HttpMethod.POST, requestParams,
				null, true, responseListener, url);
	}

	/**
	 * @param responseListener
	 *            反馈信息监听
	 * @param isNeedProxy
	 *            是否需要代理
	 * @param requestParams
	 *            请求参数
	 * @param url
	 *            请求地址
	 * @param httpUtils
	 *            请求工具 (正常传null)
	 * @param httpMethod
	 *            请求方式 (正常POST)
	 * */
	public HttpHandler<String> requestInterface(
			HttpRequest.HttpMethod httpMethod, RequestParams requestParams,
			HttpUtils httpUtils, boolean isNeedProxy,
			RequestCallBack<String> responseListener, String url) {
		// Returns null before anything is sent, so callers must handle a null handler.
		if (requestParams == null) {
			return null;
		}
		if (isNeedProxy) {
			responseListener = getDefaultProxy(responseListener);
		}
		HttpHandler<String> handler = null;
		if (httpUtils != null) {
			handler = httpUtils.send(httpMethod, url, requestParams,
					responseListener);
		} else {
			// Without a caller client, a new HttpUtils is built for this one request with 30000
			// passed to its constructor.
			HttpUtils httpUtil = new HttpUtils(30000);
			handler = httpUtil.send(httpMethod, url, requestParams,
					responseListener);
		}
		return handler;
	}

	private RequestCallBack<String> getDefaultProxy(RequestCallBack<String> handler) {
		return new RequestCallBackProxy(handler);
	}

	private void printRequestUrl(RequestParams param) {
	}

	/**
	 * The holder class is initialised on the first getInstance call, and the JVM runs that
	 * initialisation once even under concurrent calls.
	 */
	private static final class Holder {
		static final InterfaceServer mInstance = new InterfaceServer();
	}
}
