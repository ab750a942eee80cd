/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 hex characters, uppercase unless
 * requested otherwise.
 */
package com.eltator.utils;

import java.security.MessageDigest;

/**
 * MD5工具类
 */

public class MD5Utils {

    public static String bytesToHex(byte[] bytes, boolean upCase) {
        StringBuffer md5str = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Adding 256 maps negative bytes into 0..255, so -1 becomes 255 and prints "ff".
            // Values below 16 get a leading zero, keeping two characters per byte.
            int digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        if (upCase) {
            return md5str.toString().toUpperCase();
        }
        return md5str.toString().toLowerCase();
    }

    /**
     * MD5加密, 返回大写字母
     *
     * @param str 需要加密的字符串
     * @return 加密后的字符串
     */
    public static String getMD5(String str) {
        return getMD5(str, true);
    }

    /**
     * MD5加密
     *
     * @param str 需要加密的字符串
     * @param ip  是否需要大写
     * @return 加密后的字符串
     */
    public static String getMD5(String str, boolean ip) {
        String digest = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the default charset, which is UTF-8 on Android. A null str throws here
            // and is caught, yielding "".
            byte[] bs = md5.digest(str.getBytes());
            digest = bytesToHex(bs, ip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digest;
    }
}
