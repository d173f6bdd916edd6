package com.dorrelix.qiaoqiao;

/**
 * Build constants that the Android build generates for the app; this build is the debug variant.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";

    private BuildConfig() {
    }
}
