package com.ixberel.media17;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.ixberel.media17";
    public static final String BUILD_TYPE = "release";
    public static final Boolean CRASHLYTICS_ENABLE = Boolean.valueOf(true);
    public static final Boolean DEBUG_VERSION = Boolean.valueOf(false);
    public static final boolean DEBUG = false;
    public static final Boolean SKYEYE_LANDSCAPE;
    public static final Boolean SKYEYE_VERSION;
    public static final String FLAVOR = "media17";
    public static final Boolean STRICT_MODE;
    public static final String STRICT_MODE_BLACK_LIST = "[oO][pP][pP][oO]|[rR][eE][dD][mM][iI]";
    public static final int VERSION_CODE = 17013124;
    public static final String VERSION_NAME = "2.177.0.0";
    public static final String GIT_HASH = "cd9b9d0522";
    // The app's own server, a setting of this machine: -Dmedia17.server=<base URL>, by default the local backend stand-in.
    public static final String MEDIA17_SERVER_BASE_URL = System.getProperty("media17.server", "http://127.0.0.1:8017/");

    static {
        SKYEYE_LANDSCAPE = Boolean.valueOf(DEBUG_VERSION);
        SKYEYE_VERSION = Boolean.valueOf(SKYEYE_LANDSCAPE);
        STRICT_MODE = Boolean.valueOf(SKYEYE_VERSION);
    }
}
