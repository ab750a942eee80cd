/*
 * Holds fixed UI build settings: debugging off, release build type, the UI package name and the
 * skin name.
 */
package com.eltator.ui;

public final class UiConstants {

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String UI_PACKAGE_NAME = "com.eltator.gamesdk.ui";
    public static final String SKIN_NAME = "eltator_skin";

}
