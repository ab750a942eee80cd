package cn.uc.paysdk.dispatch;

import cn.uc.paysdk.face.IDispatcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 分发器中心：插件加载后按来源名注册自己的分发器，SDKActivity 按 data 中的 from 取用
 */
public class DispatcherHub {
    private static final DispatcherHub INSTANCE = new DispatcherHub();

    private final Map<String, IDispatcher> dispatchers = new ConcurrentHashMap<String, IDispatcher>();

    public static DispatcherHub getInstance() {
        return INSTANCE;
    }

    public void register(String from, IDispatcher dispatcher) {
        dispatchers.put(from, dispatcher);
    }

    public IDispatcher getDispatcher(String from) {
        return from == null ? null : dispatchers.get(from);
    }
}
