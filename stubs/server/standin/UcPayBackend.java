// Part of the stand-in backend: the UC pay shell's log server. It takes the shell's upload token
// "11|RSA(key)|AES(content)|shell" at /ucpay/log, opens it with the private half of the key pair whose public half
// SignedTokenBuilder carries, keeps and prints the log, and answers "OK" sealed with the same key.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class UcPayBackend {
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBANcfjQqDnthofo3PE2N8gDBo15vOKwPvuOGMAQ+mEv78cOOJ+TvrdupEYvV0LKlyY6SnSA7sKSz0gkKK0/I5hPVCnaAs1MNrX9Z4UCw6bk643W+LDVL1DZIA74r6mbDni9SqNbY//jkhp5ufAy9USuh3swh81uavqxm3suUCceqlAgMBAAECgYBUURp/73zYB4Tq4ioQSWEZGE7B07oKbfBB/xT/ZDF33cwFczPL54uRYMKEwEctFxe1FpfouWmeJCvWFwHho+fXXXYPW9fKMzR31/LxBMZuMkP3j17Kq1QgZcEKTT05WLfcz/sh/V3QBZ72/OeChNSxyU2ipa7kTZ5In8UUkzLTIQJBAPLZnVmwVNTCr0SkZetPx9ah2mxS+pukUlNTjatJcvfKVImkrfnRJZAsXsXTW4irePTO9QoyE2DSHzixpLj7Kb0CQQDixZZk7OZ4kb3OTDMkXC17CCYnXXNOc06rHQpVMC9d3A4Q//7Z5WLdTck7jC3ixaEuuQXUtxVg3EjrR6X/nu8JAkAjqnQijPQYfzMweJiDU6c8zW5/xDwMCbkRhc7jnhjlbXC2+lmWu/GxV+LfWOgzjUNpaM+yHKKd8J4nPGe9xx1dAkEAu1JsQUJPvxjkqRzYwhhCmXbJzYqsTQmC2mZKusPq3KWCGRjd9DA/0n8G02GgJcsKsgW0g1oZFsHgmjm9LcKjwQJAW+j8uAoLOCfryZVJ/U1WpeXZjALOkWyRS6y0dRYO+qPVWoVnZS1ULwgnjwnMfEQYHhHWf45E6G/tnH6jep9P0g==";

    /** The log contents received, oldest first. */
    public static final List<String> LOGS = new CopyOnWriteArrayList<>();

    static void register(Backend backend) {
        backend.handle("/ucpay/log", exchange -> {
            String[] token = Backend.body(exchange).split("\\|");
            try {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                        .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
                String key = new String(rsa.doFinal(Base64.getDecoder().decode(token[1])), StandardCharsets.UTF_8);
                String content = new String(aes(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(token[2])),
                        StandardCharsets.UTF_8);
                LOGS.add(content);
                String shown = content.substring(Math.max(0, content.indexOf("\"type\"")));
                Backend.log("ucpay log (" + token[3] + "): " + shown.substring(0, Math.min(300, shown.length())));
                Backend.reply(exchange, 200, "text/plain",
                        Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, "OK".getBytes(StandardCharsets.UTF_8))));
            } catch (Exception e) {
                Backend.log("ucpay log: bad token: " + e);
                Backend.reply(exchange, 400, "text/plain", "bad token");
            }
        });
    }

    private static byte[] aes(int mode, String key, byte[] data) throws Exception {
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return aes.doFinal(data);
    }
}
