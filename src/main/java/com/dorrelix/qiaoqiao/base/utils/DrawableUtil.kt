/*
 * Builds the app's loading, placeholder and GIF drawables from the application context held by
 * ContextUtil. Placeholder drawables go through a small LRU cache keyed by resource id, so
 * repeated calls return the same instance until it is evicted. The loading and GIF drawables are
 * built anew on every call.
 */
package com.dorrelix.qiaoqiao.base.utils

import android.graphics.drawable.Drawable
import android.util.LruCache
import com.dorrelix.qiaoqiao.base.R
import com.dorrelix.qiaoqiao.base.widget.QQRotateDrawable

object DrawableUtil {

    /**
     * Capacity counts entries, since sizeOf is not overridden.
     */
    private val staticDrawableCaches = LruCache<Int, Drawable>(5)

    @JvmStatic
    fun getStickerLoadingDrawable(): Drawable {
        val context = ContextUtil.getAppContext()
        // Builds a fresh QQRotateDrawable per call from the grey ring and an array holding one
        // rounded-rect drawable.
        return QQRotateDrawable(
            context.getDrawable(R.drawable.qqbase_bg_ring_gradient_grey_1),
            arrayOf(context.getDrawable(R.drawable.qqbase_bg_roundrect_10dp_grey_1))
        )
    }

    @JvmStatic
    fun getPhotoLoadingDrawable(): Drawable {
        return QQRotateDrawable(
            ContextUtil.getAppContext().getDrawable(R.drawable.qqbase_bg_ring_gradient_grey_1)
        )
    }

    fun getLoadingIndicator(): Drawable {
        return getPhotoLoadingDrawable()
    }

    fun getGifDrawable(drawableRes: Int): Drawable {
        val context = ContextUtil.getAppContext()
        return context.loadGifDrawableSync(drawableRes)
    }

    fun getImagePlaceholder(): Drawable? {
        return getDrawableCacheFirst(R.drawable.qqbase_bg_roundrect_10dp_grey_1)
    }

    fun getImagePlaceholder2(): Drawable? {
        return getDrawableCacheFirst(R.drawable.qqbase_bg_rect_grey_1)
    }

    /**
     * Looks in the cache first, and loads and stores the resource only on a miss.
     */
    private fun getDrawableCacheFirst(resId: Int): Drawable? {
        val cache = staticDrawableCaches.get(resId)
        if (cache != null) {
            return cache
        }
        val drawable = ContextUtil.getAppContext().getDrawable(resId)
        staticDrawableCaches.put(resId, drawable)
        return drawable
    }

    fun getDrawable(drawableRes: Int): Drawable? {
        return ContextUtil.getAppContext().getDrawable(drawableRes)
    }
}
