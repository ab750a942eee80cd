/*
 * Builds a pipe-delimited token for sending content to the server. The caller's symmetric key is
 * wrapped with the embedded RSA public key, and the content is encrypted with that same key. Both
 * travel with a version tag and the name of the signing method.
 */
package cn.uc.paysdk.common.security;

/**
 * 安全认证的报文格式生成
 *
 */
public class SignedTokenBuilder {
	
	/**
	 * 认证服务器的公钥
	 */
	private static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqEBnxWIwbmFMoucJmEZSoCKJxpyyX43uoivVlFuqroh2qfONcouT25Q2j9ZJPUMKPOnisJXou/iz0YRO2C7BeuRx0ecekDDLS5DA/dWnhEJVqNYyie4l++Kbfq37XBz1XMmK0FCaGGIBV9wS2FE3L5R7KJRCVb79cFYyQF91dVQIDAQAB";
	
	//报文格式为
	//version|私钥用公钥加密的后的内容|私钥对内容加密后的内容|签名的计算方式
	//example: 11|(longstring)|(longstring)|shell

    /**
     * 协议版本 ：11
     */
    private static final String protocolVersion = "11";
	
	/**
	 * 根据原始内容生成加密后的报文
	 */
	public static String buildToken(String content,String privateKey, String signedMethod) throws Exception{
		
		String newPrivateKey = RsaCipher.encrypt(privateKey, publicKey);  //使用服务器端公钥加密
		
		// The raw key, not the wrapped one, encrypts the content, so the receiver must unwrap
		// field two before it can read field three.
		String encryptData = SymmetricCipher.encrypt(content, privateKey); //使用私钥加密原始内容

		StringBuffer buffer = new StringBuffer();
		// Field order is version, wrapped key, ciphertext, method, e.g. 11|<wrapped
		// key>|<ciphertext>|shell.
		buffer.append(protocolVersion).append("|")
			  .append(newPrivateKey).append("|")
			  .append(encryptData).append("|")
			  .append(signedMethod); //如shell
		
		return buffer.toString();
	}
	
}
