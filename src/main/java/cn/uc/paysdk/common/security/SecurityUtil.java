package cn.uc.paysdk.common.security;

import cn.uc.paysdk.common.utils.NativeApi;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SecurityUtil {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 日志内容的 m9 加密（libugpsdk 的 m9encode）
     */
    public static byte[] encryptM9(String text) throws Base64DecoderException {
        byte[] encoded = NativeApi.m9encode(text.getBytes(StandardCharsets.UTF_8));
        if (encoded == null) {
            throw new Base64DecoderException("m9encode failed");
        }
        return encoded;
    }
}
