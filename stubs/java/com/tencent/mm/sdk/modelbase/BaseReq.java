// Stand-in for the old WeChat open SDK (libammsdk.jar, com.tencent.mm.sdk): WeChat is not installed here.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
