/*
 * Date helpers built around shared SimpleDateFormat instances. formatPublishTime turns an ISO-8601
 * timestamp with a six-digit fraction into a relative Chinese label, and the parse functions
 * return epoch milliseconds or -1. ISO parsing, and pattern parsing whose format contains SSSSSS,
 * both go through microsAsMillis. That function zeroes the fraction before parsing and adds back
 * its first three digits.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.LazyThreadSafetyMode

object DateUtils {
    val isoFormatter: SimpleDateFormat by lazy {
        // If building the zoned pattern throws, the formatter falls back to the same pattern
        // without the XXX offset.
        try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSXXX", Locale.CHINA)
        } catch (t: Exception) {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS", Locale.CHINA)
        }
    }
    /**
     * NONE mode means first access is not synchronized across threads.
     */
    val calendar: Calendar by lazy(LazyThreadSafetyMode.NONE) { Calendar.getInstance() }
    /** Birthdays come as yyyy-MM-dd. */
    val userBirthdayFormatter: SimpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.CHINA) }
    private val plainFormatter: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private val patternFormatter: SimpleDateFormat by lazy {
        SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.getDefault()
        )
    }
    private val rfcFormatter: SimpleDateFormat by lazy(LazyThreadSafetyMode.NONE) {
        try {
            SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US)
        } catch (e: Exception) {
            e.printStackTrace()
            SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss", Locale.US)
        }
    }

    /**
     * 格式化发帖时间
     *
     * @param iso8601 yyyy-MM-dd'T'HH:mm:ss.SSSSSSXXX 形式的时间
     */
    fun formatPublishTime(iso8601: String?): String =
        runCatching { iso8601!!.asMillisFromISO8601() }.mapCatching { timeMillis ->
            val diff = System.currentTimeMillis() - timeMillis
            val min = diff / 60000
            val hour = min / 60
            val hoursPerDay = 24
            when {
                // Any min of 1 or less gives 刚刚发布. This includes negative values from timestamps
                // in the future, and a 90-second diff, whose min is 1.
                min in Long.MIN_VALUE..1 -> "刚刚发布"
                min in 1..60 -> "${min}分钟前发布"
                // A diff of 3 hours gives min 180, which is outside 1..60, and hour 3, giving
                // 3小时前发布. A diff of exactly 24 hours still lands here.
                hour in 1..hoursPerDay -> "${hour}小时前发布"
                else -> if (hour > hoursPerDay) {
                    // Beyond 24 hours only the month and day are shown. The month gets +1 because
                    // Calendar.MONTH counts from zero.
                    val cal = Calendar.getInstance()
                    cal.time = Date(timeMillis)
                    "${cal.get(Calendar.MONTH) + 1}月${cal.get(Calendar.DAY_OF_MONTH)}日发布"
                } else {
                    plainFormatter.format(timeMillis)
                }
            }
        }.getOrElse {
            "未知时间"
        }

    /**
     * 解析 yyyy-MM-dd'T'HH:mm:ss.SSSSSSXXX 形式的时间
     */
    fun String.asMillisFromISO8601() = microsAsMillis(this) { isoFormatter.parse(it).time }!!

    /**
     * SSSSSS would read a six-digit fraction as milliseconds (e.g. .999999 as 16 minutes), so the
     * fraction is parsed as zero and only its first three digits are added as milliseconds.
     */
    private fun microsAsMillis(text: String, parse: (String) -> Long?): Long? {
        // For "…10:00:00.123456+08:00" the fraction is "123456". The text is parsed with
        // ".000000", and (fraction + "000").take(3) adds 123 ms. A fraction "5" becomes "5000" and
        // adds 500 ms. With no fraction the text is parsed unchanged.
        val fraction = Regex("\\.(\\d+)").find(text)?.groupValues?.get(1) ?: return parse(text)
        return parse(text.replaceFirst(Regex("\\.\\d+"), ".000000"))?.plus((fraction + "000").take(3).toLong())
    }

    /**
     * Any throwable is turned into -1, including the non-null assertion on a null parse result.
     */
    fun parseIsoTime(time: String): Long = try {
        time.asMillisFromISO8601()
    } catch (t: Throwable) {
        -1L
    }

    /**
     * 按给定格式解析时间，失败返回 -1
     */
    fun parseTimeWithPattern(timeStr: String, fmt: String): Long {
        // The pattern is set on the shared formatter before every parse, so it keeps the last
        // caller's pattern afterwards.
        patternFormatter.applyPattern(fmt)
        return try {
            (if (fmt.contains("SSSSSS")) microsAsMillis(timeStr) { patternFormatter.parse(it)?.time }
            else patternFormatter.parse(timeStr)?.time) ?: -1L
        } catch (e: java.lang.Exception) {
            -1L
        }
    }
}
