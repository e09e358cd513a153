/*
 * Forwards the start, success and failure callbacks of an xUtils string request, unchanged, to the
 * callback given at construction.
 */
package com.dalneLix.Utility;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** 请求回调代理: 把回调转给调用者的监听 */
public class RequestCallBackProxy extends RequestCallBack<String> {
    /**
     * Must be non-null, because every forwarding method calls it without a check.
     */
    private RequestCallBack<String> mCallBack;

    public RequestCallBackProxy(RequestCallBack<String> callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onStart() {
        mCallBack.onStart();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        mCallBack.onSuccess(responseInfo);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        mCallBack.onFailure(error, msg);
    }
}
