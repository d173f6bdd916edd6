package unnamed

import android.content.Context
import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * Screen size and density of the device, read from the system display metrics.
 */
object ScreenMetrics {
    /**
     * For Java callers, which reach the object's members through this field.
     */
    @JvmField
    val instance: ScreenMetrics = this

    @JvmStatic
    val density: Float
        get() = Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * density).roundToInt()

    @JvmStatic
    fun dpToPxFloat(dp: Float): Float = dp * density

    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    /**
     * The platform's status bar height in pixels, 0 when the platform does not define it.
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }
}
