// Stand-in for the old WeChat open SDK (libammsdk.jar, com.tencent.mm.sdk): WeChat is not installed here.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
