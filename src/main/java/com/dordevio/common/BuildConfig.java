package com.dordevio.common;

public final class BuildConfig {
    public static final String ADJUST_TOKEN = "YOUR_ADJUST_APP_TOKEN";
    public static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.dordevio.common";
    public static final String TA_APP_ID = "YOUR_TA_APP_ID";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
