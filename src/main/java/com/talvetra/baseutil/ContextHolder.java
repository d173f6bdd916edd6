package com.talvetra.baseutil;

import android.content.Context;

/** Keeps the application context for SDK parts that have none of their own. */
public class ContextHolder {
    public static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }
}
