// Stand-in for the native AES of libsecurity (com.mrljdx.security.SecurityUtils.nativeAes), which is not available here.
// Plain Java AES with the same scheme on both ends: AES/ECB/PKCS5Padding, key = the UTF-8 bytes of the 16-char key,
// cipher text as standard Base64. The stand-in backend (stubs/server/standin/TwCrypto) uses the same scheme.
package com.mrljdx.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {

    /**
     * @param mode 0 加密（返回Base64密文），1 解密（传入Base64密文）；失败返回 ""
     */
    public static String nativeAes(String data, String key, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            if (mode == 0) {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
            }
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
