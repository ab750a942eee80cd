// Stand-in for the u2020 channel reader (com.u2020.sdk.mc, the maker's unpublished library), which reads the channel
// that the packaging tool wrote into the APK. This one reads it from the APK's zip comment, written as
// {"agent_id":N,"site_id":N}; an APK without such a comment has no channel (null).
package com.u2020.sdk.mc;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class MCReader {

    public static Channel getChannel(Context context) {
        try {
            File apk = new File(context.getApplicationInfo().sourceDir);
            try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
                // the end-of-central-directory record is 22 bytes plus a comment of at most 65535 bytes
                long length = file.length();
                int tail = (int) Math.min(length, 22 + 65535);
                byte[] bytes = new byte[tail];
                file.seek(length - tail);
                file.readFully(bytes);
                for (int i = tail - 22; i >= 0; i--) {
                    if (bytes[i] == 0x50 && bytes[i + 1] == 0x4b && bytes[i + 2] == 0x05 && bytes[i + 3] == 0x06) {
                        int commentLength = (bytes[i + 20] & 0xff) | ((bytes[i + 21] & 0xff) << 8);
                        if (commentLength == 0 || i + 22 + commentLength > tail) return null;
                        JSONObject json = new JSONObject(new String(bytes, i + 22, commentLength, StandardCharsets.UTF_8));
                        return new Channel(json.getInt("agent_id"), json.getInt("site_id"));
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
