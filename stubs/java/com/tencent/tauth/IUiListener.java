// Stand-in for the QQ open SDK (com.tencent.tauth): QQ is not installed here, so nothing is shared unless a
// result is handed to onActivityResultData (as a test does through the activity's onActivityResult).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
