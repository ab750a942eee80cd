// Stand-in for the QR-scan plug-in that ZxingManager loads by name (the real one opens the camera with zxing and reads
// the login code a PC shows). This host has no camera: a scan request is kept with its listener and nothing is read.
package com.journeyapps.barcodescanner.custom;

import com.eltator.gamesdk.zxing.AbstractZxingHelper;
import com.eltator.gamesdk.zxing.IQRScanLoginSuccessListener;

public class TWZxingHelper extends AbstractZxingHelper {
    /** The listener of the scan waiting for the camera, or null. */
    public static IQRScanLoginSuccessListener waiting;

    @Override
    public void startQRScan(IQRScanLoginSuccessListener listener) {
        waiting = listener;
        System.out.println("[device] QR scan requested: no camera on this host");
    }
}
