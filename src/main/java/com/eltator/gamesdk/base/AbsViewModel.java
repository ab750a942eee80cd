package com.eltator.gamesdk.base;

import java.lang.ref.WeakReference;

/**
 * ViewModel 基类: 弱引用持有页面, 回调前由 isActive() 判断页面是否还在
 */
public abstract class AbsViewModel<V> {
    protected WeakReference<V> view;

    public AbsViewModel(V view) {
        this.view = new WeakReference<>(view);
    }

    public abstract boolean isActive();
}
