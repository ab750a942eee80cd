/*
 * Produces fresh AES key material: each call draws a random IV and a new secret key from a
 * KeyGenerator seeded by one shared SecureRandom, and wraps both in a KeyMaterial.
 */
package cn.uc.gamesdk.crypto;

import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import cn.uc.gamesdk.crypto.keyspec.KeyMaterial;

public class AesKeyGenerator {

	/** aes 默认的加密方式 */
	public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	/** aes 算法的名称 */
	public static final String ALGORITHM = "AES";
	private static final int DEFAULT_KEY_SIZE = 128;

	private int keySize;
	private int ivLength;
	private KeyGenerator keyGenerator;
	private SecureRandom random;

	public AesKeyGenerator() {
		this(DEFAULT_KEY_SIZE);
	}

	public AesKeyGenerator(int keySize) {
		this.keySize = keySize;
		// The IV length is the key size in bytes, so the default 128-bit key gives a 16-byte IV,
		// the AES block size.
		this.ivLength = this.keySize / 8;

		try {
			this.random = new SecureRandom();
			this.keyGenerator = KeyGenerator.getInstance(ALGORITHM);
			this.keyGenerator.init(keySize, this.random);
		} catch (Exception e) {
			// Setup failures, such as an unsupported key size, reach the caller as an
			// IllegalStateException from the constructor.
			throw new IllegalStateException(e.toString());
		}
	}

	/**
	 * Synchronized because every caller of this instance shares the generator and the random
	 * source.
	 */
	public synchronized KeyMaterial generateKeySpec() {
		byte[] iv = new byte[this.ivLength];
		this.random.nextBytes(iv);
		SecretKey secretKey = this.keyGenerator.generateKey();
		byte[] key = secretKey.getEncoded();
		KeyMaterial spec = new KeyMaterial(key, iv, this.ivLength);
		return spec;
	}
}
