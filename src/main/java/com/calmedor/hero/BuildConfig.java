package com.calmedor.hero;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.talrovio.xsqcs.qpaq";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "p_1773122937652222";
  public static final int VERSION_CODE = 1016058;
  public static final String VERSION_NAME = "1.16.58";
}
