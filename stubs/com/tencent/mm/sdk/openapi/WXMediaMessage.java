// Stands in for the WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.openapi).
package com.tencent.mm.sdk.openapi;

/**
 * Lacks the SDK's title and thumbData fields.
 */
public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String description;
}
