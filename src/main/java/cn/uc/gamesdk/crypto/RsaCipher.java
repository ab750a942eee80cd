/*
 * Applies RSA with PKCS1 padding using a public key rebuilt from the X.509-encoded bytes of a
 * VersionedKey on every call. Both directions use that same public key and differ only in cipher
 * mode, and any failure after the type check is rethrown as a SecurityException carrying the
 * cause.
 */
package cn.uc.gamesdk.crypto;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import cn.uc.gamesdk.crypto.keyspec.VersionedKey;

public class RsaCipher implements CryptoAlgorithm {

	public static final String ALGORITHM = "RSA";
	private static final String TAG = "RSACipher";

	@Override
	public byte[] encrypt(byte[] data, KeySpec keySpec) throws Exception {
		// A spec of another type fails before key parsing with its own SecurityException, not the
		// wrapped one.
		if (!(keySpec instanceof VersionedKey)) {
			throw new SecurityException("\u52a0\u5bc6\u5931\u8d25\uff0ckeyspec\u9519\u8bef");
		}
		VersionedKey spec = (VersionedKey) keySpec;
		try {
			X509EncodedKeySpec endecodedkey = new X509EncodedKeySpec(spec.getData());
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
			PublicKey pubKey = keyFactory.generatePublic(endecodedkey);

			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);
			// PKCS1 padding limits input to the modulus size minus 11 bytes, for example 117 bytes
			// with a 1024-bit key; HttpSecurity passes only the salt and data parts of the AES
			// material here.
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new SecurityException("failed to encrypt", e);
		}
	}

	@Override
	public byte[] decrypt(byte[] data, KeySpec keySpec) throws Exception {
		if (!(keySpec instanceof VersionedKey)) {
			throw new SecurityException("\u89e3\u5bc6\u5931\u8d25\uff0ckeyspec\u9519\u8bef");
		}
		VersionedKey spec = (VersionedKey) keySpec;
		try {
			X509EncodedKeySpec endecodedkey = new X509EncodedKeySpec(spec.getData());
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
			PublicKey pubKey = keyFactory.generatePublic(endecodedkey);

			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, pubKey);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new SecurityException("failed to decrypt", e);
		}
	}

}
