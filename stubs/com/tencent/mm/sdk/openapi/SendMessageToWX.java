// Stands in for the WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.openapi).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    /**
     * Lacks the SDK's WXSceneSession and WXSceneTimeline constants.
     */
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /** 0 = chat session, 1 = timeline. */
        public int scene;
    }
}
