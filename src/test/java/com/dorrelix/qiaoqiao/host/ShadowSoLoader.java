package com.dorrelix.qiaoqiao.host;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host here is Robolectric: its ApplicationInfo has no native library folder and React
 * Native's native code can't run on a JVM, so SoLoader has nothing to set up.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, boolean nativeExopackage) {
    }
}
