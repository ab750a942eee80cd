package com.eltator.gamesdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密 (RSA/ECB/PKCS1Padding, 按 117 字节分段), 结果 Base64
 */
public class TWRSAUtils {
    private static final String DEFAULT_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCKD7EzJVCETluQ+e8eOdO2xk90dYerwEUNphmYyx8MMLdmT50pHoVHfyV+AVFLswwBaSqc8p7eem5HcKIfItIg6gV/FKQotDscEibG79B9byQqMsuxRjTebP3XHwXWxPWYajgiHftacfbW+aBuOInEJ/ApBEMgePAn2QmoogAQ5QIDAQAB";

    public static String encryptWithDefault(String data) {
        try {
            byte[] keyBytes = Base64.decode(DEFAULT_PUBLIC_KEY, Base64.NO_WRAP);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] plain = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < plain.length; offset += 117) {
                out.write(cipher.doFinal(plain, offset, Math.min(117, plain.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("rsa: " + e.getMessage());
            return null;
        }
    }
}
