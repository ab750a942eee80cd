/*
 * Keeps a process-wide singleton that stores one DexClassLoader, which callers set and later read
 * back; it stays null until set.
 */
package com.eltator.core;

import dalvik.system.DexClassLoader;

public class SandboxClassLoaderHolder {
    private DexClassLoader sandboxClassLoader;
    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile SandboxClassLoaderHolder instance;

    public static SandboxClassLoaderHolder getInstance() {
        if (instance == null ){
            synchronized (SandboxClassLoaderHolder.class) {
                if (instance == null ) {
                    instance = new SandboxClassLoaderHolder();
                }
            }
        }
        return instance;
    }

    public void setSandboxClassLoader(DexClassLoader sandboxClassLoader) {
        this.sandboxClassLoader = sandboxClassLoader;
    }

    public DexClassLoader getSandboxClassLoader() {
        return sandboxClassLoader;
    }
}
