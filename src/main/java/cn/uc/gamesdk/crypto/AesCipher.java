/*
 * Performs AES encryption and decryption in CBC mode with PKCS5 padding, taking key and IV from a
 * KeyMaterial spec. Both public methods check the spec type and delegate to crypt, which receives
 * the spec's salt as the AES key and its data as the IV.
 */
package cn.uc.gamesdk.crypto;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cn.uc.gamesdk.crypto.keyspec.KeyMaterial;
import cn.uc.gamesdk.log.SdkLog;

public class AesCipher implements CryptoAlgorithm {

	private static final String TAG = "a";

	public AesCipher() {
	}

	@Override
	public byte[] encrypt(byte[] data, KeySpec keySpec) throws Exception {
		// Any other KeySpec type, null included, is rejected with a SecurityException before any
		// cipher work.
		if (!(keySpec instanceof KeyMaterial)) {
			throw new SecurityException("\u52a0\u5bc6\u5931\u8d25\uff0ckeyspec\u9519\u8bef");
		}
		KeyMaterial spec = (KeyMaterial) keySpec;
		return crypt(data, spec.getSalt(), spec.getData(), Cipher.ENCRYPT_MODE);
	}

	@Override
	public byte[] decrypt(byte[] data, KeySpec keySpec) throws Exception {
		if (!(keySpec instanceof KeyMaterial)) {
			throw new SecurityException("\u89e3\u5bc6\u5931\u8d25\uff0ckeyspec\u9519\u8bef");
		}
		KeyMaterial spec = (KeyMaterial) keySpec;
		return crypt(data, spec.getSalt(), spec.getData(), Cipher.DECRYPT_MODE);
	}

	/**
	 * Returns null instead of throwing when the mode is neither encrypt nor decrypt, when the key
	 * is null, or when any cipher step fails; failures are only logged, so callers must check for
	 * null.
	 */
	private byte[] crypt(byte[] data, byte[] key, byte[] iv, int mode) {
		if (mode != Cipher.DECRYPT_MODE && mode != Cipher.ENCRYPT_MODE) {
			return null;
		}
		if (key == null) {
			return null;
		}
		byte[] ret = null;
		try {
			SecretKeySpec skey = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			if (iv != null) {
				IvParameterSpec ivSpec = new IvParameterSpec(iv);
				cipher.init(mode, skey, ivSpec);
			} else {
				cipher.init(mode, skey);
			}

			ret = cipher.doFinal(data);
		} catch (Exception e) {
			SdkLog.warn(TAG, "doFinal", "", e);
		}
		return ret;
	}
}
