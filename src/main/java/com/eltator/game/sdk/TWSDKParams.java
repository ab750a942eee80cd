package com.eltator.game.sdk;

import android.os.Bundle;

/**
 * 渠道参数, 来自 AndroidManifest 的 meta-data
 */
public class TWSDKParams {
    private final Bundle params;

    public TWSDKParams(Bundle params) {
        this.params = params == null ? new Bundle() : params;
    }

    public int getInt(String key) {
        Object value = params.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
