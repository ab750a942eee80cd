package com.norralia.gamesdk.util;

public class Constants {
	/** 支付渠道标识：mainFlag|wxproviderFlag|wxpartFlag|zfbproviderFlag|zfbpartFlag，"1" 表示未配置 */
	public static String payExt = "norralia|zlapp|norralia|alipay|norralia";
	public static String PROVIDER = "";
}
