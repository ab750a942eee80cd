/*
 * Holds the RSA public key and its version for request encryption, loaded once when the singleton
 * is created from one of two embedded payloads chosen by the debug flag of the game parameters.
 * load Base64-decodes and gunzips the payload, splits it on the pipe character and parses the
 * version and the Base64 key.
 */
package cn.uc.gamesdk.crypto;

import cn.gundam.sdk.shell.param.GameParams;
import cn.gundam.sdk.shell.util.Base64Util;
import cn.gundam.sdk.shell.util.GzipUtil;
import cn.uc.gamesdk.log.SdkLog;

public class KeyConfig {

	private static final String TAG = "e";

	private static final String RELEASE_KEY_DATA = "H4sIAAAAAAAAAAXByQ6CMBAA0A/iAESj9cBhKhVZba2sNxXBoIIN2oHEj/c92/rFO0RXlEE4VP5dXxMQjFIBrkRACQEFPy6f0ktoRz11nJt49IpvadxI7k7GMuWoWlt/orEO35eo7zZ4alY+H4oXJ6ZZp3uVz4pkh05V1mQJvejXLbDzYwvIAITj/AFrEoRXgwAAAA==";
	private static final String DEBUG_KEY_DATA = "H4sIAAAAAAAAAAXBwQ5DMBgA4AdyUCQLB4efaqZiW8dB3RpkOraqJv4t2cPv+wLyqxkiFZJXpi/nY7iAKLJMAG0QsAGeAZ++LbElCZfP9a43n6y7UsloDm2cDgP98N6R3GYRqFc8GlbLyAEdukSfepez9lz43ezdwFakfe6oyLoYtHEOWACINP0DkhG1R4MAAAA=";

	private static KeyConfig INSTANCE = new KeyConfig();

	public static final KeyConfig getInstance() {
		return INSTANCE;
	}

	private int keyVersion;
	private byte[] key;

	private KeyConfig() {
		this.load();
	}

	public int getKeyVersion() {
		return keyVersion;
	}

	public byte[] getKey() {
		return key;
	}

	// 数据格式：版本号|base64 编码的公钥
	private void load() {
		String keyData = this.selectPayload();
		try {
			byte[] gzipBytes = GzipUtil.decompress(Base64Util.decode(keyData));
			String unzippedKeyData = new String(gzipBytes);
			String[] items = unzippedKeyData.split("\\|");
			// Anything other than exactly two fields leaves keyVersion at 0 and key null; an
			// exception part way through is only logged, so key can stay null.
			if (2 == items.length) {
				this.keyVersion = Integer.parseInt(items[0]);
				this.key = Base64Util.decodeBytes(items[1].getBytes());
			}
		} catch (Exception e) {
			SdkLog.error(TAG, "load", "load key exception", e);
		}
	}

	private String selectPayload() {
		String payload = null;
		// The debug flag is read only once, when the singleton is built, so later changes do not
		// switch the key.
		if (GameParams.INSTANCE.debug()) {
			payload = DEBUG_KEY_DATA;
		} else {
			payload = RELEASE_KEY_DATA;
		}
		return payload;
	}

}
