package com.eltator.gamesdk.zxing;

/**
 * 扫码模块的入口，由扫码插件实现
 */
public abstract class AbstractZxingHelper {

    public abstract void startQRScan(IQRScanLoginSuccessListener listener);
}
