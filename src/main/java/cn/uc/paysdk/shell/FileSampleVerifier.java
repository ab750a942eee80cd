/*
 * Checks that a file is unchanged by hashing its first and last 5 KiB and comparing the results
 * with hashes stored in SdkPrefs under a key. With bind set, it records fresh hashes and succeeds.
 * Otherwise the first run records the hashes, and later runs must match both. Each sample is
 * Base64 encoded before MD5, so the stored values depend on that encoding as well.
 */
package cn.uc.paysdk.shell;

import android.text.TextUtils;

import cn.uc.paysdk.common.security.Base64;
import cn.uc.paysdk.common.security.SecurityUtil;
import cn.uc.paysdk.prefs.SdkPrefs;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FileSampleVerifier {

	/**
	 * 5120 bytes; shorter files fail, and a file of exactly 5120 bytes samples the same bytes
	 * twice.
	 */
	private static final int SAMPLE_SIZE = 5 * 1024;

    /**
     * verify md5 of the file's first and last sample; when bind is set or nothing is saved yet,
     * the md5 is saved to pref under key
     * 
     * @param apk
     * @param key
     * @param bind
     * @return
     */
    public static boolean verify(String apk, String key, boolean bind) {
        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(apk, "r");

            long size = raf.length();
            if (size < SAMPLE_SIZE) {
                return false;
            }

            long position = size - SAMPLE_SIZE;
            if (position < 0) {
                return false;
            }

            byte[] prefix = new byte[SAMPLE_SIZE];
            byte[] suffix = new byte[SAMPLE_SIZE];

            // A single read may return fewer bytes than the buffer holds, in which case the rest
            // stays zero and is hashed as is.
            if (raf.read(prefix) != -1) {
                String prefixMd5 = SecurityUtil.md5(Base64.encode(prefix));
                
                if (bind) {
                    SdkPrefs.setPrefixMd5(key, prefixMd5);
                } else {
                    String save = SdkPrefs.getPrefixMd5(key);
                    if (TextUtils.isEmpty(save)) {
                        SdkPrefs.setPrefixMd5(key, prefixMd5);
                    } else {
                        // A prefix mismatch returns before the suffix is read, so the stored
                        // suffix is left unchanged.
                        if (!save.equals(prefixMd5)) {
                            return false;
                        }
                    }
                }
            } else {
                return false;
            }

            // For example, a 20000-byte file has bytes 0 to 5119 and 14880 to 19999 sampled.
            raf.seek(position);
            if (raf.read(suffix) != -1) {
                String suffixMd5 = SecurityUtil.md5(Base64.encode(suffix));
                
                if (bind) {
                    SdkPrefs.setSuffixMd5(key, suffixMd5);
                    return true;
                } else {
                    String save = SdkPrefs.getSuffixMd5(key);
                    if (TextUtils.isEmpty(save)) {
                        // With no stored suffix, the new hash is saved, so an unbound first run
                        // accepts whatever file is present.
                        SdkPrefs.setSuffixMd5(key, suffixMd5);
                        return true;
                    }
                    return save.equals(suffixMd5);
                }
            }

            return false;
        } catch (IOException e) {
            // I/O errors, including a missing file, fall through to false.
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return false;
    }
}
