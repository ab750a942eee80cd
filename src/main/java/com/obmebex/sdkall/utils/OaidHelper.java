/*
 * A lazily created singleton that asks MdidSdkHelper for the device OAID. When the OnSupport
 * callback delivers the value, it is kept in memory and, if not empty, saved to shared
 * preferences. getDeviceIds must run first: it stores the context used for that save, and until
 * the callback arrives getOaid returns null.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidHelper implements IIdentifierListener {
    private String oaid;
    private static OaidHelper oaidHelper;
    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static OaidHelper getInstance() {
        if (oaidHelper == null) {
            synchronized (OaidHelper.class) {
                if (oaidHelper == null) {
                    oaidHelper = new OaidHelper(); }
            }
        }

        return oaidHelper;
    }
    Context context;

    public void getDeviceIds(Context cxt) {
        int errCode;
        long timeCost = System.currentTimeMillis();
        errCode = CallFromReflect(cxt);
        timeCost = System.currentTimeMillis() - timeCost;
        LogUtil.log( "return value: " + errCode);
    }

    private int CallFromReflect(Context cxt) {
        context = cxt;
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }


    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier leaves the previous oaid value unchanged.
        if (_supplier == null) {
            return;
        }

        oaid = _supplier.getOAID();
        LogUtil.log("==============获取到的oaid："+oaid);
        // Only a non-null, non-empty id is written, to file "qy" under key "oaid"; an empty result
        // leaves any stored value untouched.
        if(oaid!=null && !oaid.equals(""))
        {
            DeviceUtils.putSPstring(context, "qy", "oaid", oaid);
        }
    }
    public String getOaid() {
        return oaid;
    }

}
