/*
 * Wraps two Resources objects so that each lookup overridden here asks the plugin resources first
 * and, when that throws NotFoundException, repeats the same call on the host resources. The
 * superclass is built from the host's assets, display metrics and configuration, so any method not
 * overridden here answers from the host alone. getIdentifier and getText with a default also fall
 * back when the plugin returns its "not found" value instead of throwing. An exception thrown by
 * the host call is not caught and reaches the caller.
 */
package com.eltator.core;

import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * 支持记载插件资源优先，如果找不到则使用宿主的资源进行兜底
 */
public class FallbackResources extends Resources {
    /**
     * Queried first by every overridden getter; only the public constructor assigns it.
     */
    private Resources pluginResources;
    /**
     * Fallback source for every overridden getter, and also the source of the assets, metrics and
     * configuration handed to the superclass.
     */
    private Resources hostResources;

    /**
     * Assigns neither delegate field; only the public constructor below fills them.
     */
    private FallbackResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    /**
     * hostResources must be non-null because its assets are read before any field is set;
     * pluginResources is not checked, and a null value would make each overridden getter throw
     * NullPointerException, which the NotFoundException handlers do not catch.
     */
    public FallbackResources(Resources pluginResources, Resources hostResources) {
        super(hostResources.getAssets(), hostResources.getDisplayMetrics(), hostResources.getConfiguration());
        this.pluginResources = pluginResources;
        this.hostResources = hostResources;
    }

    /**
     * Pattern shared by the getters below: the plugin's value wins whenever the id resolves there,
     * and only NotFoundException triggers the host lookup, so any other runtime exception
     * propagates unchanged.
     */
    @Override
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        try {
            return pluginResources.getAnimation(id);
        } catch (NotFoundException e) {
            return hostResources.getAnimation(id);
        }
    }

    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        try {
            return pluginResources.getBoolean(id);
        } catch (NotFoundException e) {
            return hostResources.getBoolean(id);
        }
    }

    @Override
    public int getColor(int id) throws NotFoundException {
        try {
            return pluginResources.getColor(id);
        } catch (NotFoundException e) {
            return hostResources.getColor(id);
        }
    }

    /**
     * The same theme is passed to both lookups, so a plugin color and a host color are resolved
     * against the same theme attributes.
     */
    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        try {
            return pluginResources.getColor(id, theme);
        } catch (NotFoundException e) {
            return hostResources.getColor(id, theme);
        }
    }

    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        try {
            return pluginResources.getColorStateList(id);
        } catch (NotFoundException e) {
            return hostResources.getColorStateList(id);
        }
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) throws NotFoundException {
        try {
            return pluginResources.getColorStateList(id, theme);
        } catch (NotFoundException e) {
            return hostResources.getColorStateList(id, theme);
        }
    }

    @Override
    public float getDimension(int id) throws NotFoundException {
        try {
            return pluginResources.getDimension(id);
        } catch (NotFoundException e) {
            return hostResources.getDimension(id);
        }
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        try {
            return pluginResources.getDimensionPixelOffset(id);
        } catch (NotFoundException e) {
            return hostResources.getDimensionPixelOffset(id);
        }
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        try {
            return pluginResources.getDimensionPixelSize(id);
        } catch (NotFoundException e) {
            return hostResources.getDimensionPixelSize(id);
        }
    }

    /**
     * When both tables define the same id, the plugin's drawable is returned and the host's is
     * never loaded.
     */
    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        try {
            return pluginResources.getDrawable(id);
        } catch (NotFoundException e) {
            return hostResources.getDrawable(id);
        }
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        try {
            return pluginResources.getDrawable(id, theme);
        } catch (NotFoundException e) {
            return hostResources.getDrawable(id, theme);
        }
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        try {
            return pluginResources.getDrawableForDensity(id, density);
        } catch (NotFoundException e) {
            return hostResources.getDrawableForDensity(id, density);
        }
    }

    /**
     * This overload declares no NotFoundException, yet a NotFoundException from the plugin is
     * still caught here and the lookup is retried on the host.
     */
    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        try {
            return pluginResources.getDrawableForDensity(id, density, theme);
        } catch (NotFoundException e) {
            return hostResources.getDrawableForDensity(id, density, theme);
        }
    }

    @Override
    public float getFloat(int id) {
        try {
            return pluginResources.getFloat(id);
        } catch (NotFoundException e) {
            return hostResources.getFloat(id);
        }
    }

    @Override
    public Typeface getFont(int id) throws NotFoundException {
        try {
            return pluginResources.getFont(id);
        } catch (NotFoundException e) {
            return hostResources.getFont(id);
        }
    }

    @Override
    public float getFraction(int id, int base, int pbase) {
        try {
            return pluginResources.getFraction(id, base, pbase);
        } catch (NotFoundException e) {
            return hostResources.getFraction(id, base, pbase);
        }
    }

    /**
     * Resources.getIdentifier returns 0 rather than throwing when nothing matches, so the zero
     * check is what triggers the fallback; for example, a name only the host defines gives 0 from
     * the plugin and then the host's id, and a name neither defines gives 0.
     */
    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        try {
            int pluginId = pluginResources.getIdentifier(name, defType, defPackage);
            if (pluginId != 0) {
                return pluginId;
            }
            return hostResources.getIdentifier(name, defType, defPackage);
        } catch (NotFoundException e) {
            return hostResources.getIdentifier(name, defType, defPackage);
        }
    }

    @Override
    public int[] getIntArray(int id) throws NotFoundException {
        try {
            return pluginResources.getIntArray(id);
        } catch (NotFoundException e) {
            return hostResources.getIntArray(id);
        }
    }

    @Override
    public int getInteger(int id) throws NotFoundException {
        try {
            return pluginResources.getInteger(id);
        } catch (NotFoundException e) {
            return hostResources.getInteger(id);
        }
    }

    /**
     * Logs at error level on every call, and again on failure with the id and the exception text,
     * before falling back to the host layout.
     */
    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        try {
            Log.e("eltator", "获取插件layout");
            return pluginResources.getLayout(id);
        } catch (NotFoundException e) {
            Log.e("eltator", "获取插件layout id = " + id + " error = " + e.toString());
            return hostResources.getLayout(id);
        }
    }

    @Override
    public Movie getMovie(int id) throws NotFoundException {
        try {
            return pluginResources.getMovie(id);
        } catch (NotFoundException e) {
            return hostResources.getMovie(id);
        }
    }

    @Override
    public String getQuantityString(int id, int quantity) throws NotFoundException {
        try {
            return pluginResources.getQuantityString(id, quantity);
        } catch (NotFoundException e) {
            return hostResources.getQuantityString(id, quantity);
        }
    }

    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        try {
            return pluginResources.getQuantityString(id, quantity, formatArgs);
        } catch (NotFoundException e) {
            return hostResources.getQuantityString(id, quantity, formatArgs);
        }
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        try {
            return pluginResources.getQuantityText(id, quantity);
        } catch (NotFoundException e) {
            return hostResources.getQuantityText(id, quantity);
        }
    }

    @Override
    public String getResourceName(int resid) throws NotFoundException {
        try {
            return pluginResources.getResourceName(resid);
        } catch (NotFoundException e) {
            return hostResources.getResourceName(resid);
        }
    }

    @Override
    public String getString(int id) throws NotFoundException {
        try {
            return pluginResources.getString(id);
        } catch (NotFoundException e) {
            return hostResources.getString(id);
        }
    }

    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        try {
            return pluginResources.getString(id, formatArgs);
        } catch (NotFoundException e) {
            return hostResources.getString(id, formatArgs);
        }
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        try {
            return pluginResources.getText(id);
        } catch (NotFoundException e) {
            return hostResources.getText(id);
        }
    }

    /**
     * This overload returns def itself for a missing id, so the identity comparison detects a
     * miss; the host is then asked with the same def, and def comes back only if the host lacks
     * the id too.
     */
    @Override
    public CharSequence getText(int id, CharSequence def) {
        try {
            CharSequence value = pluginResources.getText(id, def);
            if (value == def) {
                return hostResources.getText(id, def);
            }
            return value;
        } catch (NotFoundException e) {
            return hostResources.getText(id, def);
        }
    }

    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        try {
            return pluginResources.getTextArray(id);
        } catch (NotFoundException e) {
            return hostResources.getTextArray(id);
        }
    }

    @Override
    public XmlResourceParser getXml(int id) throws NotFoundException {
        try {
            return pluginResources.getXml(id);
        } catch (NotFoundException e) {
            return hostResources.getXml(id);
        }
    }
}
