package com.landebex.util;

import android.content.Context;

import com.eltator.utils.NetworkUtils;

public class MilitaryBox {

    public static boolean isNetWorkAvailable(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
