/*
 * Reads the device's Settings.Secure ANDROID_ID on first use and keeps it in a process-wide field
 * for later calls.
 */
package com.dorrelix.qiaoqiao.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object DeviceUtils {

    private var uniqueId: String = ""

    @SuppressLint("HardwareIds")
    fun getUniqueId(context: Context): String {
        // The value is fetched again on each call while the stored value is still empty.
        if (uniqueId.isNullOrEmpty()) {
            uniqueId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }

        return uniqueId
    }

}
