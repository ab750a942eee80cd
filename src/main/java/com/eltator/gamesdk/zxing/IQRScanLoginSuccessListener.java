package com.eltator.gamesdk.zxing;

public interface IQRScanLoginSuccessListener {

    void onQRLoginSuccess();
}
