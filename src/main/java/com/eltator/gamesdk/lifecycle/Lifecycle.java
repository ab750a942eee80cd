/*
 * Static, synchronized helpers that change the proxy's observer list. Registration order decides
 * both the order of event delivery and the order of the init-intercept chain.
 */
package com.eltator.gamesdk.lifecycle;

/**
 * 框架核心事件观察者注册类.<br>
 * 将观察者注入到观察者集合中
 */
public final class Lifecycle {

    /**
     * 注册, 添加到观察者集合末尾
     */
    public static synchronized void registerObservers(FrameworkLifecycleObserver observer) {
        // Adds to the end of the list without checking for duplicates, so an observer registered
        // twice receives each event twice.
        FrameworkLifecycleProxy.getObservers().add(observer);
    }

    /**
     * 注销, 移除所有
     * {@link FrameworkLifecycleProxy#getObservers()}
     */
    public static synchronized void unregisterObservers() {
        // After clearing, every dispatch is a no-op, and onInterceptInit runs its runnable
        // straight away.
        FrameworkLifecycleProxy.getObservers().clear();
    }

    /**
     * 注销, 移除单一
     * {@link FrameworkLifecycleProxy#getObservers()}
     */
    public static synchronized void unregisterObservers(FrameworkLifecycleObserver frameworkLifecycleObserver) {
        // List.remove(Object) removes only the first equal entry, so a second registration of the
        // same observer stays in the list.
        FrameworkLifecycleProxy.getObservers().remove(frameworkLifecycleObserver);
    }

}
