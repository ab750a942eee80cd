package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DensityUtil {
    /**
     * 平板: 屏幕尺寸为 large 及以上
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
