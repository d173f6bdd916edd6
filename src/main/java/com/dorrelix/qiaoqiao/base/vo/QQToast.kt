/*
 * Describes a toast used across the app: text, title, display time in milliseconds and position.
 * The companion builds presets that carry only text. Because of @JvmOverloads, Java callers can
 * leave out gravity and get a centred toast.
 */
package com.dorrelix.qiaoqiao.base.vo

import android.text.format.DateUtils
import android.view.Gravity.CENTER
import com.google.gson.annotations.SerializedName

/**
 * 全App统一个Toast
 */
data class QQToast @JvmOverloads constructor(
        @SerializedName("text")
        val text: String?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("duration")
        val duration: Long?, // 显示时间（毫秒）
        val gravity: TGravity? = TGravity() // 显示位置
) {

    companion object {

        /**
         * With SECOND_IN_MILLIS being 1000, long toasts last 7000 ms and short ones 4000 ms.
         */
        const val LENGTH_LONG = DateUtils.SECOND_IN_MILLIS * 7
        const val LENGTH_SHORT = DateUtils.SECOND_IN_MILLIS * 4

        /**
         * Each preset leaves the title null.
         */
        @JvmStatic
        fun simpleLong(msg: String): QQToast {
            return QQToast(text = msg, title = null, duration = LENGTH_LONG)
        }

        @JvmStatic
        fun simpleShort(msg: String): QQToast {
            return QQToast(text = msg, title = null, duration = LENGTH_SHORT)
        }

        @JvmStatic
        fun simpleShort(msg: String, gravity: TGravity): QQToast {
            return QQToast(text = msg, title = null, duration = LENGTH_SHORT, gravity = gravity)
        }
    }

    /**
     * By default the toast is centred with no offset.
     */
    data class TGravity(val grav: Int = CENTER, val xOffset: Int = 0,
                        val yOffset: Int = 0)

}
