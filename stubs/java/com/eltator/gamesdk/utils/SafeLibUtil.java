// Stand-in for the Tw SDK's security library ("安全库", native): it reports the device environment the library would
// check (emulator, root, virtual space) from what Java can see, as the JSON object the SDK uploads.
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

import org.json.JSONObject;

public class SafeLibUtil {

    public static JSONObject env(Context context) {
        try {
            JSONObject env = new JSONObject();
            String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
            env.put("emulator", fingerprint.contains("generic") || fingerprint.contains("robolectric") ? 1 : 0);
            env.put("root", new File("/system/xbin/su").exists() || new File("/system/bin/su").exists() ? 1 : 0);
            env.put("virtual", context.getFilesDir().getAbsolutePath().contains(context.getPackageName()) ? 0 : 1);
            env.put("brand", Build.BRAND);
            env.put("model", Build.MODEL);
            return env;
        } catch (Exception e) {
            return null;
        }
    }
}
