// Stand-in for the QQ open SDK (com.tencent.tauth): QQ is not installed here, so nothing is shared unless a
// result is handed to onActivityResultData (as a test does through the activity's onActivityResult).
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
