// Part of the stand-in backend: the Tw SDK's body encryption and sign, the server's side of
// com.eltator.data.EncryptInterceptor/DecryptInterceptor and PostFormV2Builder (same AES scheme as the SecurityUtils stand-in).
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class TwCrypto {
    private static final SecureRandom random = new SecureRandom();

    static String aes(String data, String key, int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        if (mode == 0) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        }
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        return new String(cipher.doFinal(Base64.getDecoder().decode(data.trim())), StandardCharsets.UTF_8);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** key(16) + md5(plain)(32) + AES(plain); returns the plain body, or null when the frame or its md5 is wrong. */
    static String decryptRequest(String body) {
        if (body.length() <= 48) return null;
        try {
            String plain = aes(body.substring(48), body.substring(0, 16), 1);
            return md5(plain).equalsIgnoreCase(body.substring(16, 48)) ? plain : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** A fresh 16-char key, 32 filler chars (the md5 of the text), then AES(text). */
    static String encryptResponse(String text) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) key.append((char) ('a' + random.nextInt(26)));
        try {
            return key + md5(text) + aes(text, key.toString(), 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** md5 of the non-empty params (sign left out) sorted by key as k=v joined by &, followed by the app key. */
    static String sign(Map<String, String> params, String appKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("sign") || e.getValue().isEmpty()) continue;
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(text + appKey);
    }
}
