/*
 * Resolves resource ids by name and type in the app's own package, so code can reach layouts,
 * views, drawables, strings, colours, styles and dimensions without generated R constants. Each
 * typed method passes its type name to getIdByType. That method requires a non-null context and
 * returns 0 when nothing matches.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;

import java.util.Objects;

public class ResourceIdUtil {

    /**
     * For example, getLayoutId(ctx, "main") asks for type "layout" and name "main" and gives 0
     * when there is no such layout.
     */
    public static int getIdByType(Context context, String type, String idName) {
        Objects.requireNonNull(context, "-----获取id的上下文为空-----");
        return context.getResources().getIdentifier(idName, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String layoutId) {
        return getIdByType(context, "layout", layoutId);
    }

    public static int getViewId(Context context, String idName) {
        return getIdByType(context, "id", idName);
    }

    public static int getDrawableId(Context context, String idName) {
        return getIdByType(context, "drawable", idName);
    }

    public static int getStringId(Context context, String idName) {
        return getIdByType(context, "string", idName);
    }

    public static int getColorId(Context context, String idName) {
        return getIdByType(context, "color", idName);
    }

    public static int getStyleId(Context context, String idName) {
        return getIdByType(context, "style", idName);
    }

    public static int getDimenId(Context context, String idName) {
        return getIdByType(context, "dimen", idName);
    }
}
