package com.norralia.gamesdk.util;

public class Constants {
	/** 支付渠道标识：mainFlag|wxproviderFlag|wxpartFlag|zfbproviderFlag|zfbpartFlag，由接入方设置；"1" 表示未配置 */
	public static String payExt = "1";
	public static String PROVIDER = "";
}
