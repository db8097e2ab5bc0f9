package com.zennomex.loginbaselibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  @Deprecated
  public static final String APPLICATION_ID = "com.zennomex.loginbaselibrary";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String backgroundStyle = "[qs, jj]";
  public static final String changePhoneNumUrl = "https://portal.example:9443/sub-app/updatePhone/index.html";
  public static final String LIBRARY_PACKAGE_NAME = "com.zennomex.loginbaselibrary";
}
