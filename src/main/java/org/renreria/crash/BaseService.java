package org.renreria.crash;

/**
 * 崩溃上报的接口地址，host 由接入方的 CrashConfig 给出（以 / 结尾）
 */
public class BaseService {

    public static String buglyApi(String host) {
        return host + "report";
    }
}
