/*
 * Replaces a color's alpha byte; for example, withAlpha(0xFF112233, 0x80) keeps 0x112233 and gives
 * 0x80112233.
 */
package unnamed

import android.util.LruCache
import androidx.annotation.CheckResult
import androidx.annotation.ColorInt
import androidx.annotation.IntRange

object ColorUtils {
    @ColorInt
    @CheckResult
    @JvmStatic
    fun withAlpha(@ColorInt color: Int, @IntRange(from=0, to=0xFF) alpha: Int): Int {
        return (alpha shl 24) or (0x00FFFFFF and color)
    }

    private val sColorCache = LruCache<String, Int>(20)
}
