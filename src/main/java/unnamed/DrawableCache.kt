/*
 * Keeps a ten-entry LRU drawable cache keyed by Int and builds drawables from the application
 * context, including a background made from a grey ring and one grey rounded-rect layer.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.util.LruCache
import androidx.annotation.DrawableRes
import com.dorrelix.qiaoqiao.base.R

object DrawableCache {
    @JvmField
    val drawableCache = LruCache<Int, Drawable>(10)

    @JvmStatic
    fun loadDrawable(@DrawableRes res: Int): Drawable? =
        AppUtils.getAppContext().getDrawable(res)


    @JvmStatic
    fun createBackgroundDrawable(): Drawable =
        AppUtils.getAppContext().run {
            val ringDrawable = getDrawable(R.drawable.qqbase_bg_ring_gradient_grey_1)
            val layers = arrayOf(getDrawable(R.drawable.qqbase_bg_roundrect_10dp_grey_1))
            RotatingDrawable(ringDrawable, layers)
        }
}
