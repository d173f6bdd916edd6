/*
 * Converts the server's timestamp text, which has a six-digit fraction and an offset, to and from
 * epoch milliseconds, and formats durations and elapsed-time labels. The private helpers share one
 * lazy formatter. The public methods wrap them and turn any failure into -1, an empty string or an
 * unknown-time label.
 */
package com.dorrelix.qiaoqiao.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {

    private const val FORMAT_SERVER_DEFAULT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSXXX"
    private const val FORMAT_SERVER_DEFAULT_FALLBACK = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS"
    private const val FORMAT_USER_READABLE_LONG = "yyyy-MM-dd HH:mm:ss"

    /**
     * If the offset pattern is rejected at construction, the fallback has no zone field, so text
     * is read in the default time zone.
     */
    private val defFormatter by lazy {
        try {
            SimpleDateFormat(FORMAT_SERVER_DEFAULT, Locale.CHINA)
        } catch (e: Exception) {
            SimpleDateFormat(FORMAT_SERVER_DEFAULT_FALLBACK, Locale.CHINA)
        }
    }

    private val userReadableFormatter
            = SimpleDateFormat(FORMAT_USER_READABLE_LONG, Locale.getDefault())

    private fun parseServerTime(text: String): Long {
        // SimpleDateFormat would read six S digits as milliseconds, so the fraction is zeroed
        // before parsing and its first three digits are added back. ".123456" adds 123 ms, ".5"
        // adds 500, and no fraction adds 0.
        val fraction = Regex("\\.(\\d+)").find(text)?.groupValues?.get(1).orEmpty()
        val millis = (fraction + "000").take(3).toLong()
        return defFormatter.parse(text.replaceFirst(Regex("\\.\\d+"), ".000000")).time + millis
    }

    private fun formatServerTime(time: Long): String {
        // Floor modulo keeps millis in 0..999 for negative times: -1 gives 999, so -1000 is
        // formatted and its fraction becomes ".999000".
        val millis = ((time % 1000) + 1000) % 1000
        return defFormatter.format(Date(time - millis))
            .replaceFirst(".000000", "." + millis.toString().padStart(3, '0') + "000")
    }

    /**
     * 3725 gives "1:02:05"; 125 gives "02:05".
     */
    fun formatDuration(duration: Int): String {
        val seconds = duration % 60
        val minutes = (duration / 60) % 60
        val hours = (duration / 60) / 60
        return if (hours > 0) "%1d:%02d:%02d".format(hours, minutes, seconds)
        else "%02d:%02d".format(minutes, seconds)
    }

    fun formatElapsedForMoment(formattedTime: String): String {
        return try {
            val time = parseServerTime(formattedTime)
            // Minutes are whole and truncated, so future times give zero or less and count as just
            // published. 90 minutes gives one hour, and from 25 hours the month and day are shown,
            // with Calendar.MONTH zero-based.
            val delta = (Date().time - time) / (60*1000)
            val deltaH = delta / 60
            when {
                delta <= 1 -> "刚刚发布"
                1 <= delta && 60 >= delta -> {
                    "${delta}分钟前发布"
                }
                1 <= deltaH && 24 >= deltaH -> {
                    "${deltaH}小时前发布"
                }
                else -> {
                    if (deltaH > 24) {
                        val calendar = Calendar.getInstance()
                        calendar.time = Date(time)
                        "${calendar[Calendar.MONTH]+1}月${calendar[Calendar.DAY_OF_MONTH]}日发布"
                    } else {
                        userReadableFormatter.format(time)
                    }
                }
            }
        } catch (e: Throwable) {
            "未知时间"
        }
    }

    fun formatElapsedForNearby(formattedTime: String): String {
        return try {
            val time = parseServerTime(formattedTime)
            val delta = (Date().time - time) / (60*1000)
            val hour = delta / 60
            when {
                delta <= 2 -> {
                    "正在活跃"
                }
                3 <= delta && 59 >= delta -> {
                    "${delta}分钟前"
                }
                1 <= hour && 24 >= hour -> {
                    "${hour}小时前"
                }
                // Hour 24 is already taken by the branch above, so this covers 25 to 144 hours; 50
                // hours gives 2 days.
                24 <= hour && 144 >= hour -> {
                    val day = hour/24
                    "${day}天前"
                }
                else -> {
                    "一周前"
                }
            }
        } catch (e: Throwable) {
            "未知时间"
        }
    }

    fun parseDefPublishTime(time: String): Long {
        return try {
            parseServerTime(time)
        } catch (e: Throwable) {
            -1
        }
    }

    fun formatTimeToServerDef(time: Long) :String {
        return try {
            formatServerTime(time)
        } catch (e: Throwable) {
            ""
        }
    }
}
