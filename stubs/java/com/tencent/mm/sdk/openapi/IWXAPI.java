// Stand-in for the old WeChat open SDK (libammsdk.jar, com.tencent.mm.sdk): WeChat is not installed here.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** false: the request did not reach WeChat. */
    boolean sendReq(BaseReq req);
}
