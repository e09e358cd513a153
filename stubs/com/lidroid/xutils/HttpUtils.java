// Stands in for xUtils 2's HttpUtils (com.lidroid.xutils, not served by any registry); requests go through Apache httpclient.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

    private final int timeout;

    public HttpUtils(int timeout) {
        this.timeout = timeout;
    }

    /** Sends the request on a background thread; the callback runs on the main thread. */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
            RequestCallBack<T> callBack) {
        // Ignores method and always POSTs, unlike xUtils, which sends the method it is given.
        HttpHandler<T> handler = new HttpHandler<T>(timeout, url, params, callBack);
        new Thread(handler).start();
        return handler;
    }
}
