/*
 * Fixed build settings: a release build with debug off, the distribution channel, and version code
 * 131 paired with version name 1.3.0.
 */
package com.pelvano.activity;

// Build configuration values
public final class AppConstants {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String PACKAGE_NAME = "com.pelvano.activity";
  public static final String CHANNEL = "baidu";
  public static final int VERSION_CODE = 131;
  public static final String VERSION_NAME = "1.3.0";
}
