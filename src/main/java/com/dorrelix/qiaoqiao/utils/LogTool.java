/*
 * Wraps android.util.Log so that messages are printed only while a static flag is set. The flag
 * starts false and only isDebug(Context) sets it, from the app's FLAG_DEBUGGABLE bit. Nothing is
 * logged until that method has been called once in a debuggable build.
 */
package com.dorrelix.qiaoqiao.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class LogTool {
	
    /** 打印开关 */
    private static boolean isDebug = false;
    
    /** 判断当前编译环境，从而控制Log打印与否 */
    public static boolean isDebug(Context context) {
        // A nonzero masked value means the application is marked debuggable.
        isDebug = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        return isDebug;
    }
    
    public static void e(String tag, String msg) { // 错误
        if (isDebug)
            Log.e(tag, msg);

    }
    
    public static void e(String tag, String msg, Exception e) { // 错误
        if (isDebug)
            Log.e(tag, msg, e);

    }

    public static void v(String tag, String msg) { // 冗长、啰嗦
        if (isDebug)
            Log.v(tag, msg);

    }

    public static void i(String tag, String msg) { // 信息，程序运行状态
        if (isDebug)
            Log.i(tag, msg);

    }

    public static void w(String tag, String msg) { // 警告
        if (isDebug)
            Log.w(tag, msg);

    }

    public static void d(String tag, String msg) { // 调试、除错
        if (isDebug)
            Log.d(tag, msg);

    }

}
