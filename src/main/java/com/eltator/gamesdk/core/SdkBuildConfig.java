/*
 * Holds compile-time constants for this SDK build: package name, debug flag, build type and
 * version identifiers.
 */
package com.eltator.gamesdk.core;

public final class SdkBuildConfig {
  public static final String PACKAGE_NAME = "com.eltator.gamesdk.core";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 520;
  public static final String VERSION_NAME = "5.2.0";
}
