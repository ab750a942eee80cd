// Stand-in for the MSA OAID SDK (com.bun.miitmdid, vendor code that cannot be had here): this host has no OAID provider, so the
// listener hears "not supported" with no ids and the call answers an error code.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int DEVICE_NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return DEVICE_NOT_SUPPORTED;
    }
}
