package com.norvalia.ehome.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norvalia.ehome.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencent";
  public static final int VERSION_CODE = 430;
  public static final String VERSION_NAME = "4.3.0";
}
