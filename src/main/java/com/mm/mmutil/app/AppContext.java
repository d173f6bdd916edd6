package com.mm.mmutil.app;

import android.content.Context;

import unnamed.AppUtils;

/**
 * The application context for the SDK parts: the one QQBaseApplication hands to AppUtils in
 * onCreate.
 */
public final class AppContext {
    private AppContext() {
    }

    public static Context getContext() {
        return AppUtils.getAppContext();
    }
}
