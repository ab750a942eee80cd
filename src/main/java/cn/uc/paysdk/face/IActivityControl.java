package cn.uc.paysdk.face;

import android.os.Bundle;

import cn.uc.paysdk.face.listener.CallbackListener;

/**
 * 壳的 Activity 交给插件控制：插件设置监听后收到 Activity 的生命周期回调
 */
public interface IActivityControl {

    void setListener(CallbackListener<Boolean, Bundle> listener);
}
