// Stands in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi): a host without the WeChat app, so nothing is handled or sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

    /**
     * Ignores context, appId and checkSignature, unlike the SDK; every call returns false.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
