package org.renreria.crash;

/**
 * 接入方的崩溃上报配置
 */
public class CrashConfig {
    private final String appId;
    private final String channel;
    private final String serverHost;
    private final int sleepSecond;
    private final String sdkVersion;
    private final int platform;
    private final String oaid;

    /**
     * @param sleepSecond 崩溃时提交上报后等待的秒数，让上报在进程退出前发出
     */
    public CrashConfig(String appId, String channel, String serverHost, int sleepSecond, String sdkVersion, int platform, String oaid) {
        this.appId = appId;
        this.channel = channel;
        this.serverHost = serverHost;
        this.sleepSecond = sleepSecond;
        this.sdkVersion = sdkVersion;
        this.platform = platform;
        this.oaid = oaid;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getServerHost() {
        return serverHost;
    }

    public int getSleepSecond() {
        return sleepSecond;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public int getPlatform() {
        return platform;
    }

    public String getOaid() {
        return oaid;
    }
}
