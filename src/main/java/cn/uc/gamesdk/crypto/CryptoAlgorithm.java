package cn.uc.gamesdk.crypto;

import java.security.spec.KeySpec;

public interface CryptoAlgorithm {

	byte[] encrypt(byte[] data, KeySpec keySpec) throws Exception;

	byte[] decrypt(byte[] data, KeySpec keySpec) throws Exception;
}
