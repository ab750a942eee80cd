// Part of the stand-in backend: the UC pay shell's log server. The shell's upload token
// "11|RSA(key)|AES(content)|shell" at /ucpay/log is sealed for the UC server's key, which is not here: it keeps the
// upload as it arrives, checks the envelope as SignedTokenBuilder builds it (version 11, one RSA-1024 block, whole AES
// blocks, the sign method), prints what it can read and answers 200, or 400 to a token of another form.
package standin;

import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UcPayBackend {
    /** The uploads received as they arrived, oldest first. */
    public static final List<String> UPLOADS = new CopyOnWriteArrayList<>();

    static void register(Backend backend) {
        backend.handle("/ucpay/log", exchange -> {
            String body = Backend.body(exchange);
            UPLOADS.add(body);
            String[] token = body.split("\\|");
            try {
                int key = Base64.getDecoder().decode(token[1]).length;
                int content = Base64.getDecoder().decode(token[2]).length;
                if (token.length != 4 || !token[0].equals("11") || key != 128 || content == 0 || content % 16 != 0) {
                    throw new IllegalArgumentException(token.length + " parts, version " + token[0] + ", key " + key
                            + " bytes, content " + content + " bytes");
                }
                Backend.log("ucpay log (" + token[3] + "): version 11, sealed key 128 bytes, sealed content " + content
                        + " bytes, for the UC server's key");
                Backend.reply(exchange, 200, "text/plain", "");
            } catch (RuntimeException e) {
                Backend.log("ucpay log: bad token: " + e);
                Backend.reply(exchange, 400, "text/plain", "bad token");
            }
        });
    }
}
