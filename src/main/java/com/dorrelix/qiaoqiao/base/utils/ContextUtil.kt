/*
 * Global access to the application Context through a provider registered once with init, plus
 * process-name checks and directory lookups built on that context.
 */
package com.dorrelix.qiaoqiao.base.utils

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import java.io.File

/**
 * 提供全局获取 Context 的方式。
 * */
object ContextUtil {
    private const val KEY_LAST_PID = "last_pid"

    // 通过回调提供 Context
    private lateinit var sContextProvider: () -> Context

    /**
     * Must run before getAppContext and the directory helpers; an unset lateinit provider throws
     * on access.
     */
    fun init(contextProvider: () -> Context) {
        this@ContextUtil.sContextProvider = contextProvider
    }

    /**
     * 获取 ApplicationContext。
     * */
    @JvmStatic
    fun getAppContext(): Context {
        return sContextProvider().applicationContext
    }

    /**
     * @return：当前进程名是否与包名一致
     * */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val processName = getCurProcessName()
        Log.d("ProcessUtil", "processName: $processName")

        // Example: a process named with a suffix after the package, such as "pkg:push", does not
        // match and returns false.
        return processName == context.applicationContext.packageName
    }

    @JvmStatic
    fun getCurProcessName(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // API 28 and above provide the name directly; older versions fall back to reflection
            // on ActivityThread.
            return Application.getProcessName()
        }

        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val methodName = if (Build.VERSION.SDK_INT >= 18) {
                "currentProcessName"
            } else {
                "currentPackageName"
            }
            val getProcessName = activityThreadClass.getDeclaredMethod(methodName)

            // A non-String result or any exception ends as an empty string, so callers cannot tell
            // a failure from an empty name.
            return getProcessName.invoke(null) as? String ?: ""
        } catch (e: Exception) {
            Log.e("ProcessUtil", "getCurrentProcessName error: ", e)
        }

        return ""
    }

    /**
     * 优先使用外部缓存目录，不可用时使用内部缓存目录
     * */
    fun getCacheDir(): File {
        val context = getAppContext()
        // Falls back to the internal cache directory when external storage gives null.
        return context.externalCacheDir ?: context.cacheDir
    }

    fun getExternalDir(type: String): File? {
        return try {
            // Any exception becomes null, the same result the call gives when the directory is
            // unavailable.
            getAppContext().getExternalFilesDir(type)
        } catch (_: Exception) {
            null
        }
    }
}
