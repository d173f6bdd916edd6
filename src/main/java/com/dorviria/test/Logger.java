/*
 * Static logging and timing helpers for Android. d and printStakeTrace output only after
 * setEnable(true), while e always writes; both log methods build messages with appendStr under one
 * tag. mark stores the current time under a name, and check later logs and returns the
 * milliseconds since that mark. While disabled, mark does nothing and check returns 0.
 */
package com.dorviria.test;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Logger {

    private final static String ENGINE_TAG = "[XENGINE]";
    private final static String JAVA_TAG = "[JAVA]";

    /**
     * Shared switch read by d, printStakeTrace, mark and check; starts off.
     */
    private static boolean enable = false;
    /**
     * Created by the first enabled mark call; check throws while it is still null.
     */
    private static Map<String, Long> sPointMap = null;

    public static void setEnable(boolean enable) {
        Logger.enable = enable;
    }

    public static void d(Object... obj) {
        if (enable) {
            Log.e(ENGINE_TAG, appendStr(obj));
        }
    }

    public static void e(Object... obj) {
        Log.e(ENGINE_TAG, appendStr(obj));
    }

    public static void printStakeTrace(Throwable e) {
        if (enable) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For example, ("a", null, 3) gives "[JAVA]a null 3 ", with a space after each item.
     */
    private static String appendStr(Object... obj) {
        StringBuilder sb = new StringBuilder();
        sb.append(JAVA_TAG);
        // A null array itself, not a null element, yields "[JAVA]null ".
        if (obj == null) {
            sb.append("null ");
        } else {
            for (Object item : obj) {
                sb.append(item == null ? "null" : item.toString());
                sb.append(" ");
            }
        }
        return sb.toString();
    }


    public static void mark(String mark) {
        if (enable) {
            if (sPointMap == null) {
                sPointMap = new HashMap<String, Long>();
            }

            if (TextUtils.isEmpty(mark)) {
                throw new IllegalArgumentException("mark should not be null");
            }
            long default_time = System.currentTimeMillis();
            // Marking the same name again overwrites its earlier start time.
            sPointMap.put(mark, default_time);
        }
    }

    public static long check(String mark) {
        if (enable) {
            if (sPointMap == null) {
                throw new IllegalArgumentException("please mark point first");
            }

            if (TextUtils.isEmpty(mark)) {
                throw new IllegalArgumentException("mark should not be null");
            }

            Long markTime = sPointMap.get(mark);
            long mark_default_time = (markTime != null) ? markTime : 0;
            long time = System.currentTimeMillis();
            // For example, a mark at 1000 checked at 1250 gives 250.
            long timeDiff = time - mark_default_time;
            Log.e("time_consume_ ", "with mark_" + mark + "===> " + timeDiff + " mm");
            return timeDiff;
        } else {
            return 0;
        }

    }

}
