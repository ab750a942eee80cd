// Stand-in for the QQ open SDK (com.tencent.tauth): QQ is not installed here, so nothing is shared unless a
// result is handed to onActivityResultData (as a test does through the activity's onActivityResult).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-6, "QQ is not installed", "app " + appId));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-6, "QQ is not installed", "app " + appId));
    }

    /** Hands a share result back to the listener: RESULT_OK with extra "key_response" is a completed share. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("key_response")) {
            listener.onComplete(data.getStringExtra("key_response"));
        } else {
            listener.onCancel();
        }
        return true;
    }
}
