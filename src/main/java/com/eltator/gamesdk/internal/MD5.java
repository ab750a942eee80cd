package com.eltator.gamesdk.internal;

import com.eltator.utils.MD5Utils;

/**
 * MD5，返回32位小写十六进制串
 */
public class MD5 {

    public static String getMD5String(String str) {
        return MD5Utils.getMD5(str, false);
    }

    /**
     * 签名用的MD5（原为native实现，这里与 getMD5String 同算法）
     */
    public static String getNativeMD5String(String str) {
        return MD5Utils.getMD5(str, false);
    }
}
