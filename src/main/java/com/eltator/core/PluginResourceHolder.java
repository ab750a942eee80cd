/*
 * Keeps a process-wide singleton that stores two Resources objects and an Integer cookie, set and
 * read back through plain accessors.
 */
package com.eltator.core;

import android.content.res.Resources;

public class PluginResourceHolder {
    /**
     * Each field stays null until its setter is called, and the getters return it without any
     * check.
     */
    private Resources mineResources;
    private Resources pluginResources;
    private Integer pluginApkCookie;

    /**
     * Created on the first getInstance call, inside a lock on the class with a second null check.
     */
    private static PluginResourceHolder instance;

    public static PluginResourceHolder getInstance() {
        if (instance == null) {
            synchronized (PluginResourceHolder.class) {
                if (instance == null) {
                    instance = new PluginResourceHolder();
                }
            }
        }
        return instance;
    }

    public void setMineResources(Resources mineResources) {
        this.mineResources = mineResources;
    }

    public void setPluginApkCookie(Integer pluginApkCookie) {
        this.pluginApkCookie = pluginApkCookie;
    }


    public Resources getMineResources() {
        return mineResources;
    }

    public void setPluginResources(Resources pluginResources) {
        this.pluginResources = pluginResources;
    }

    public Integer getPluginApkCookie() {
        return pluginApkCookie;
    }

    public Resources getPluginResources() {
        return pluginResources;

    }
}
