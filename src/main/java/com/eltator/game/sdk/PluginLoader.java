package com.eltator.game.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.plugin.PluginListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 按类型反射生成插件, 插件类须有 (Activity) 构造方法.<br>
 * 母包只有自有渠道的 UI 插件; meta-data ELTATOR_CHANNEL_PLUGINS 配置渠道插件, 形如 "1:类名,2:类名,3:类名"
 */
public class PluginLoader {
    private static final String TAG = "PluginLoader";
    public static final int TYPE_USER = 1;
    public static final int TYPE_PAY = 2;
    public static final int TYPE_AGREEMENT = 3;
    public static final String KEY_CHANNEL_PLUGINS = "ELTATOR_CHANNEL_PLUGINS";
    private static final String OWN_UI_PLUGIN = "com.eltator.gamesdk.eventlistener.TwPluginListener";
    private static PluginLoader instance;
    private final Map<Integer, Object> plugins = new HashMap<>();

    public static synchronized PluginLoader getInstance() {
        if (instance == null) {
            instance = new PluginLoader();
        }
        return instance;
    }

    private Map<Integer, String> getPluginNames() {
        Map<Integer, String> names = new HashMap<>();
        names.put(PluginListener.PLUGIN_TYPE, OWN_UI_PLUGIN);
        Bundle metaData = TWSDK.getInstance().getMetaData();
        String config = metaData == null ? null : metaData.getString(KEY_CHANNEL_PLUGINS);
        if (!TextUtils.isEmpty(config)) {
            for (String item : config.split(",")) {
                String[] pair = item.trim().split(":");
                if (pair.length == 2) {
                    names.put(Integer.parseInt(pair[0].trim()), pair[1].trim());
                }
            }
        }
        return names;
    }

    /**
     * 是否配置了渠道插件 (否则为自有渠道)
     */
    public boolean isSupportPlugin(int type) {
        return getPluginNames().containsKey(type);
    }

    public synchronized Object loadPlugin(int type) {
        Object plugin = plugins.get(type);
        String name = getPluginNames().get(type);
        if (plugin != null || name == null) {
            return plugin;
        }
        try {
            plugin = Class.forName(name).getConstructor(Activity.class).newInstance(TWSDK.getInstance().getContext());
            plugins.put(type, plugin);
        } catch (Exception e) {
            Log.e(TAG, "load plugin " + name + " fail", e);
        }
        return plugin;
    }
}
