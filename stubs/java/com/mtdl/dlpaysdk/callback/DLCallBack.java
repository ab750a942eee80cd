// Stand-in for the DLPay ("zhanglingyun") WeChat pay SDK (com.mtdl.dlpaysdk): no payment is made; every order
// answers cancelled ("1") unless a test calls DLPayManager.setNextResult first.
package com.mtdl.dlpaysdk.callback;

public interface DLCallBack {
    /** payResultCode: 0 paid, -1 failed, 1 cancelled, 2 pending. */
    void dlPayResult(String payResultCode, String msg);
}
