package com.zennomex.catllogin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  @Deprecated
  public static final String APPLICATION_ID = "com.zennomex.catllogin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  public static final String pageHeadDisplay = "logo";
  public static final String ssoUrl = "null";
  public static final String forgetPasswordUrl = "https://portal.example:9443/sub-app/forgetPassword/index.html#/home/accountCheck";
  public static final String unlockAccountUrl = "https://portal.example:9443/sub-app/accountUnlock/index.html";
  // Fields from the variant
  public static final String LIBRARY_PACKAGE_NAME = "com.zennomex.catllogin";
}
