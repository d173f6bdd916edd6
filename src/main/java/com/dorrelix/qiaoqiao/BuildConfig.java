package com.dorrelix.qiaoqiao;

/**
 * Build constants that the Android build generates for the app; this build is the debug variant.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
    /** The manifest's android:versionCode and android:versionName. */
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    private BuildConfig() {
    }
}
