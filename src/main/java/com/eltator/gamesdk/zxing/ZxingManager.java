/*
 * Gives a shared entry point for QR-code scanning. The constructor loads a helper implementation
 * by reflection from a fixed class name, and startScan hands the listener to it. If loading fails,
 * the helper stays null and later scans are silently skipped.
 */
package com.eltator.gamesdk.zxing;

/**
 * des: 二维码扫描帮助类
 */

public class ZxingManager {

    private AbstractZxingHelper zxingHelper;

    private volatile static ZxingManager instance;

    public ZxingManager() {
        try {
            Class instanceClass = Class.forName("com.journeyapps.barcodescanner.custom.TWZxingHelper");

            zxingHelper = (AbstractZxingHelper) instanceClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ZxingManager getInstance() {
        // Double-checked locking: the volatile field keeps other threads from seeing a half-built
        // instance.
        if (instance == null){
            synchronized (ZxingManager.class){
                if (instance == null){
                    instance = new ZxingManager();
                }
            }
        }
        return instance;
    }

    public void startScan(IQRScanLoginSuccessListener qrScanListener){
        if (zxingHelper!=null){
            zxingHelper.startQRScan(qrScanListener);
        }
    }


}
