/*
 * Extends BigImageView so that, with display optimization on, a zoom listener works out a fit
 * scale once the image is ready and then keeps retargeting double-tap zoom as the scale changes.
 * setOptimizeDisplay only acts once mainView is a SubsamplingScaleImageView. It hands over any
 * state listener set earlier. If optimization is on, onReady later replaces that listener with the
 * zoom listener. defaultZoomScale reflects the listener's computed value.
 */
package com.dorrelix.qiaoqiao.imgviewer

import android.content.Context
import android.content.res.Resources
import android.graphics.PointF
import android.util.AttributeSet
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.github.piasy.biv.utils.DisplayOptimizeListener
import com.github.piasy.biv.view.BigImageView
import unnamed.SubsamplingImageViewFactory
import kotlin.math.abs
import kotlin.math.min

class BigImageView2 @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0)
    : BigImageView(context, attrs, defStyleAttr) {

    private var zoomListener: ZoomOptimizeListener? = null
    private var stateListener: SubsamplingScaleImageView.OnStateChangedListener? = null
    private val imageViewFactory = SubsamplingImageViewFactory()


    init {
        setImageViewFactory(imageViewFactory)
    }

    val defaultZoomScale: Float
        get() {
            // Falls back to 0.5 while optimization is off or before setOptimizeDisplay(true) has
            // created a listener.
            return zoomListener?.defaultZoomScale ?: 0.5f
        }

    fun setOnStateChangedListener(listener: SubsamplingScaleImageView.OnStateChangedListener) {
        stateListener = listener
    }

    override fun setOptimizeDisplay(optimizeDisplay: Boolean) {
        val imageView = mainView as? SubsamplingScaleImageView
        if (imageView != null) {
            // Must run before super so the image view has the caller's state listener even if no
            // zoom listener gets attached.
            stateListener?.let(imageView::setOnStateChangedListener)
            super.setOptimizeDisplay(optimizeDisplay)
            if (optimizeDisplay) {
                ZoomOptimizeListener(imageView).also {
                    zoomListener = it
                    imageView.setOnImageEventListener(it)
                }
            } else {
                zoomListener = null
                imageView.setOnImageEventListener(null)
            }
        }
    }

    class ZoomOptimizeListener constructor(val imageView: SubsamplingScaleImageView) : DisplayOptimizeListener(imageView), SubsamplingScaleImageView.OnStateChangedListener {
        var defaultZoomScale = 0.5f

        override fun onReady() {
            val sWidth = imageView.sWidth
            val sHeight = imageView.sHeight
            val vWidth = imageView.measuredWidth // 控件宽度
            val vHeight = imageView.measuredHeight // 控件高度
            val pic_empty = sWidth == 0 || sHeight == 0 || vWidth == 0 || vHeight == 0
            // Scale at which the shorter source side fills the matching view side, e.g. a
            // 1000x3000 image in a 1080-wide view gives 1.08; any zero dimension yields 0.5.
            val ratio = if (pic_empty) 0.5f else if (sWidth <= sHeight) vWidth.toFloat() / sWidth.toFloat() else vHeight.toFloat() / sHeight.toFloat()

            var zoomRatio = ratio

            val minScale = imageView.minScale
            val maxScale = imageView.maxScale
            var scale = imageView.scale

            // Scale range too narrow: lower the minimum dpi so the image can be zoomed further
            if (minScale >= maxScale || maxScale < minScale * 3) {
                val dm = Resources.getSystem().displayMetrics
                // For example, densityDpi 480 and ratio 0.5 give a minimum dpi of 320; ratio is
                // never zero here, since a zero view size takes the 0.5 path.
                imageView.setMinimumDpi((dm.densityDpi / (3 * ratio)).toInt())
                scale = imageView.scale
                imageView.setScaleAndCenter(scale, PointF(imageView.width / 2f, imageView.height / 2f))
            }

            imageView.setDoubleTapZoomScale(clampZoomScale(ratio))
            defaultZoomScale = ratio
            if (!pic_empty) {
                // Very tall image: fit to width and show from the top
                if (sHeight / sWidth.toFloat() > 2.0f) {
                    imageView.setScaleAndCenter(ratio, PointF(sWidth / 2f, 0f))
                    scale = ratio
                }
            }
            // Ratios strictly between -0.1 and 0.3 are raised by 0.2, e.g. 0.25 becomes 0.45, and
            // that value becomes the reported scale.
            if (abs(zoomRatio - 0.1) < 0.2f) {
                zoomRatio += 0.2f
                scale = zoomRatio
            }
            imageView.setDoubleTapZoomScale(clampZoomScale(zoomRatio))
            defaultZoomScale = zoomRatio
            (imageView as? SSIV2)?.let { it.listenerDispatcher.onScaleChanged(scale, 1) }
            // Registered last, so scale changes made above in onReady do not reach onScaleChanged
            // through this listener.
            imageView.setOnStateChangedListener(this)
        }

        override fun onCenterChanged(center: PointF?, origin: Int) {
        }

        /**
         * Doubles the scale, capped by the view's maxScale and by 10; e.g. 1.08 gives 2.16.
         */
        fun clampZoomScale(scale: Float): Float = min(10f, min(imageView.maxScale, scale * 2))

        override fun onScaleChanged(newScale: Float, origin: Int) {
            when {
                // Near the maximum, double tap returns to the default scale; within 10% of the
                // default it zooms in to the clamped value instead.
                newScale >= imageView.maxScale * 0.9f -> {
                    imageView.setDoubleTapZoomScale(defaultZoomScale)
                }
                newScale in (defaultZoomScale * 0.9f)..(defaultZoomScale * 1.1f) -> {
                    imageView.setDoubleTapZoomScale(clampZoomScale(defaultZoomScale))
                }
                else -> {
                    imageView.setDoubleTapZoomScale(defaultZoomScale)
                }
            }
        }
    }
}
