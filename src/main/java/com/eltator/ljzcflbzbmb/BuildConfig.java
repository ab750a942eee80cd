package com.eltator.ljzcflbzbmb;

/**
 * Automatically generated file. Do not modify!
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.qianyou.qzjxly.lymb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qzjxly";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "1.0.22";
  // Field from build type: release
  public static final String APP_DESC = "全战觉醒-联运母包";
  public static final String BuglyId = "YOUR_BUGLY_APP_ID";
  public static final String AppName = "Android";
  public static final String BuildTime = "2026-02-03 19:02:49";
}
