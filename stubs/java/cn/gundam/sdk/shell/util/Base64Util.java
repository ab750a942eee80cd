// Stand-in for the UC game SDK (cn.gundam.sdk, vendor code that cannot be had here): Base64 helpers.
package cn.gundam.sdk.shell.util;

import android.util.Base64;

public class Base64Util {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static byte[] decodeBytes(byte[] text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
