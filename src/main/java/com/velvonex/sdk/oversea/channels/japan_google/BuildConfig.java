package com.velvonex.sdk.oversea.channels.japan_google;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.velvonex.sdk.oversea.channels.japan_google";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNELS_SDK_VERSION = "5.1.9";
}
