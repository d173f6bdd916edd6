package com.dorviria.xscan.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.dorviria.xscan.app.MAppContext;

import java.io.Closeable;
import java.io.IOException;

public final class Utils {
    /** The version of the scan message format the scanner sends. */
    private static final String SDK_VERSION = "1";

    private Utils() {
    }

    /** Base64 without line breaks; null for null. */
    public static String byte2Base64(byte[] bytes) {
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The device's Android id, "" before MAppContext is set. */
    public static String getDeviceId() {
        Context context = MAppContext.getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
