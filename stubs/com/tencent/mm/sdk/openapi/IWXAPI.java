// Stands in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi; the sharing host is the WeChat app, absent here).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Lacks the SDK's isWXAppInstalled and openWXApp.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean sendReq(BaseReq req);
}
