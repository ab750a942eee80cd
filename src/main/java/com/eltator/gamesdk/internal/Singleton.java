package com.eltator.gamesdk.internal;

/**
 * 懒加载单例，of() 只在第一次 create() 时调用
 */
public abstract class Singleton<T> {
    private volatile T instance;

    public abstract T of();

    public final T create() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = of();
                }
            }
        }
        return instance;
    }
}
