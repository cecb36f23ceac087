package com.vellelor.iReaderFree.config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.zy.config";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pre";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final double VERSION = 280;
}
