package com.dorrelix.qiaoqiao.utils

import android.content.pm.ApplicationInfo
import unnamed.AppUtils

/**
 * The build kind, as the installed app reports it: a debug build is one whose manifest makes it
 * debuggable (the flag ApiClient and MainApplication also go by); every other build is a release.
 */
object AppUtil {
    @JvmStatic
    fun isDebug(): Boolean =
        AppUtils.getAppContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    @JvmStatic
    fun isRelease(): Boolean = !isDebug()
}
