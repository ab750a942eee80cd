/*
 * Wraps request bodies in a hybrid envelope and unwraps responses. A caller first takes fresh AES
 * material from getSecurity; encrypt then AES-encrypts the body with it, RSA-encrypts its salt and
 * data parts with the configured public key, Base64-encodes all three and emits JSON that also
 * carries the key version. decrypt reads the JSON response, Base64-decodes its d field and
 * AES-decrypts it, so the caller must keep the same KeyMaterial between the two calls. The single
 * instance builds its RSA key from KeyConfig when the class is initialised.
 */
package cn.uc.gamesdk.crypto;

import android.text.TextUtils;

import cn.gundam.sdk.shell.param.Params;
import cn.gundam.sdk.shell.util.Base64Util;
import cn.gundam.sdk.shell.util.JsonUtil;

import java.security.spec.KeySpec;

import org.json.JSONObject;

import cn.uc.gamesdk.crypto.keyspec.KeyMaterial;
import cn.uc.gamesdk.crypto.keyspec.VersionedKey;

public class HttpSecurity implements CryptoAlgorithm {

	private static final String TAG = HttpSecurity.class.getSimpleName();
	private static final HttpSecurity INSTANCE = new HttpSecurity();

	public static final HttpSecurity getInstance() {
		return INSTANCE;
	}

	private AesKeyGenerator aesKeyGenerator;
	private AesCipher aesCipher;
	private RsaCipher rsaCipher;
	private VersionedKey rsaKeySpec;

	private HttpSecurity() {
		this.aesKeyGenerator = new AesKeyGenerator();
		this.aesCipher = new AesCipher();
		this.rsaCipher = new RsaCipher();
		// If KeyConfig failed to load, its key is null, and the failure only shows later as a
		// SecurityException from RsaCipher.
		this.rsaKeySpec = new VersionedKey(KeyConfig.getInstance().getKeyVersion(), KeyConfig.getInstance().getKey());
	}

	@Override
	public byte[] encrypt(byte[] data, KeySpec keySpec) throws Exception {
		if (!(keySpec instanceof KeyMaterial)) {
			throw new SecurityException("\u52a0\u5bc6\u5931\u8d25\uff0ckeyspec\u9519\u8bef");
		}
		KeyMaterial spec = (KeyMaterial) keySpec;

		String key = this.encodeKey(spec);
		String encrytedData = this.encryptBody(data, spec);
		String iv = this.encodeIv(spec);
		RequestParams params = new RequestParams();
		params.data = encrytedData;
		params.key = key;
		params.id = iv;
		params.version = this.rsaKeySpec.getVersion();
		// getBytes uses the platform default charset.
		return params.toString().getBytes();
	}

	@Override
	public byte[] decrypt(byte[] data, KeySpec keySpec) throws Exception {
		// No type check on keySpec here; AesCipher.decrypt performs it.
		ResponseParams resp = new ResponseParams(data);
		// Any code other than -1 counts as valid; its value is not otherwise inspected.
		if (!resp.isValid()) {
			throw new SecurityException("HttpSecurity \u89e3\u5bc6\u5931\u8d25");
		}
		byte[] body = Base64Util.decode(resp.data);
		// AesCipher returns null rather than throwing when the body does not decrypt.
		return this.aesCipher.decrypt(body, keySpec);
	}

	public KeyMaterial getSecurity() {
		return this.aesKeyGenerator.generateKeySpec();
	}

	private String encodeKey(KeyMaterial spec) throws Exception {
		byte[] key = this.rsaCipher.encrypt(spec.getSalt(), this.rsaKeySpec);
		return Base64Util.encode(key);
	}

	private String encodeIv(KeyMaterial spec) throws Exception {
		byte[] iv = this.rsaCipher.encrypt(spec.getData(), this.rsaKeySpec);
		return Base64Util.encode(iv);
	}

	private String encryptBody(byte[] data, KeyMaterial spec) throws Exception {
		byte[] body = this.aesCipher.encrypt(data, spec);
		return Base64Util.encode(body);
	}

	/**
	 * Fields carry the short JSON keys k, v, d and i: key holds the RSA-encrypted salt, id the
	 * RSA-encrypted data part, data the AES-encrypted body.
	 */
	private static class RequestParams extends Params {
		@Key("k")
		String key;
		@Key("v")
		int version;
		@Key("d")
		String data;
		@Key("i")
		String id;

		@Override
		public String toString() {
			return this.toJsonObject().toString();
		}
	}

	private static class ResponseParams extends Params {
		@Key("c")
		int code = -1;
		@Key("d")
		String data = "";

		/**
		 * An empty string or a null parse result leaves the defaults -1 and the empty string,
		 * which isValid then rejects.
		 */
		public ResponseParams(String json) {
			if (!TextUtils.isEmpty(json)) {
				JSONObject jsonObj = JsonUtil.parse(json);
				if (jsonObj != null) {
					this.code = jsonObj.optInt("c", -1);
					this.data = jsonObj.optString("d", "");
				}
			}
		}

		public ResponseParams(byte[] json) {
			this(new String(json));
		}

		public boolean isValid() {
			return this.code != -1;
		}
	}
}
