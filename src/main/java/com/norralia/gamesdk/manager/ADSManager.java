/*
 * Sends an ad-tracking proof to the server. The endpoint comes from the "ads_url" property, and
 * the body holds the common user fields plus "proof", posted under the name "adTracking". The
 * reply is only printed.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;

import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.util.HttpUtils;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.norralia.gamesdk.util.StreamUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告接口相关
 */
public class ADSManager {

    /**
     * 提交广告追踪凭证
     */
    public void submit(Context context, String proof) {
        // A null or empty proof sends nothing.
        if (proof == null || proof.equals("")) return;
        String url = new PropertiesUtils().getProerties(context, "ads_url");
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        // The common fields go in first, so "proof" replaces any same-named common field.
        jsonParams.putAll(UserManager.addCommon(context));
        jsonParams.put("proof", proof);
        try {
            String json = StreamUtils.read(HttpUtils.postByHttpClient(context, "adTracking", url, jsonParams));
            if (json != null && !json.equals("")) {
                Print.out("submit==" + json);
            }
        } catch (Exception e) {
            // Failures are only printed; the caller gets no sign that the submit failed.
            e.printStackTrace();
        }
    }
}
