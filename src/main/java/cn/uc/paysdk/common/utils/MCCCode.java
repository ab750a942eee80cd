package cn.uc.paysdk.common.utils;

import android.util.SparseArray;

/**
 * 移动国家码（MCC）到国家代码
 */
public class MCCCode {
    public static final SparseArray<String> array = new SparseArray<String>();

    static {
        array.put(460, "CN");
        array.put(461, "CN");
        array.put(454, "HK");
        array.put(455, "MO");
        array.put(466, "TW");
        array.put(440, "JP");
        array.put(450, "KR");
        array.put(310, "US");
        array.put(234, "GB");
    }
}
