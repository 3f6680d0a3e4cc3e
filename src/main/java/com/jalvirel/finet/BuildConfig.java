package com.jalvirel.finet;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalvirel.finet";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_baidu";
  public static final int VERSION_CODE = 31;
  public static final String VERSION_NAME = "1.5.3";
}
