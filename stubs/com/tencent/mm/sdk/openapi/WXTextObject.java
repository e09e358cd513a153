// Stands in for the WeChat SDK's WXTextObject (com.tencent.mm.sdk.openapi).
package com.tencent.mm.sdk.openapi;

/**
 * No text-taking constructor, unlike the SDK's.
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}
