package cn.uc.paysdk.face.bridge;

import android.app.Activity;

/**
 * 需要借用壳 Activity 的实现（如权限请求）通过它接到 Activity 上
 */
public interface IProxyBridge {

    void attach(Activity activity);
}
