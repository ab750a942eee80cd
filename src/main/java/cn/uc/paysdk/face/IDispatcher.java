package cn.uc.paysdk.face;

import android.os.Bundle;

/**
 * 插件注册到 {@link cn.uc.paysdk.dispatch.DispatcherHub} 的命令分发器
 */
public interface IDispatcher {

    Object invoke(Commands command, Bundle data, Object target, Object extra);
}
