/*
 * Shows a remote chat image at a size derived from the source dimensions, with each side clamped
 * to between 120 and 240 dp. setImageSizeAndLoad stores the source size before loading, because
 * both onMeasure and the Glide override read it. When Glide reports a failed load, the view
 * becomes its own click listener, so a tap retries with the stored src. A successful load removes
 * that listener.
 */
package com.dorrelix.qiaoqiao.chatroom

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.JvmOverloads
import unnamed.ScreenMetrics
import unnamed.loadImageWithOptions

class ImageView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr), View.OnClickListener, RequestListener<Any> {
  private val logTag = "ImageView2"
  private val minViewWidth by lazy { ScreenMetrics.dpToPx(120f) }
  private val minViewHeight by lazy { ScreenMetrics.dpToPx(120f) }
  private val maxViewWidth by lazy { ScreenMetrics.dpToPx(240f) }
  private val maxViewHeight by lazy { ScreenMetrics.dpToPx(240f) }
  private var src: String? = null
  private var srcWidth = 0
  private var srcHeight = 0

  var cornerRadius = ScreenMetrics.dpToPx(5f)

  override fun onClick(v: View?) {
    loadImage(src)
  }

  /**
   * Parent measure specs are ignored, and the size always comes from the stored source dimensions.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val (rw, rh) = measureProperSize()
    setMeasuredDimension(rw, rh)
  }

  override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Any>?, isFirstResource: Boolean): Boolean {
    Log.d(logTag, "onLoadFailed: $src \n target: $target")
    e!!.logRootCauses("ImageLoadException")
    setOnClickListener(this)
    // Returning false lets Glide go on with its normal failure handling on the target.
    return false
  }

  override fun onResourceReady(resource: Any?, model: Any?, target: Target<Any>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
    resource as Drawable?

    setOnClickListener(null)
    return false
  }

  fun setImageSizeAndLoad(srcWidth: Int, srcHeight: Int, src: String?) {
    this.srcWidth = srcWidth
    this.srcHeight = srcHeight
    this.src = src
    loadImage(src)
  }

  fun loadImage(src: String?) {
    if (src.isNullOrEmpty()) {
      return
    }

    // Decodes at the same size the view measures itself to.
    val opts = (::measureProperSize).invoke()
    Log.d(logTag, "recWidth: ${opts.first}, recHeight: ${opts.second}, \nsrc: $src")
    loadImageWithOptions(
      url = src,
      cornerRadiusDp = cornerRadius,
      placeholder = R.drawable.chatroom_bg_roundrect_5dp_gray_1,
      rectOptions = {
        it.override(opts.first, opts.second)
      })
  }

  /**
   * Fits the longer side into range, derives the other side from the aspect ratio, then clamps it.
   * Where 120 dp is 120 px, 600×300 gives 240×120, and 100×400 gives a height of 240 with a width
   * of 60 raised to 120. With no size set (0×0), the ratio is NaN, the derived height converts to
   * 0 and is raised to the minimum, giving 120×120.
   */
  private fun measureProperSize() = when {
    srcWidth >= srcHeight -> when {
      // 比最小宽度小
      srcWidth < minViewWidth -> minViewWidth
      else -> when {
        minViewWidth > srcWidth || maxViewWidth < srcWidth -> maxViewWidth
        else -> srcWidth
      }
    }.let { recWidth -> recWidth to (recWidth / (srcWidth.toFloat() / srcHeight.toFloat())).toInt() }
    .let { (recWidth, recHeight) -> recWidth to recHeight.coerceAtMost(maxViewHeight).coerceAtLeast(minViewHeight) }
    else -> when {
      // 比最小高度小
      srcHeight < minViewHeight -> minViewHeight
      else -> when {
        minViewHeight > srcHeight || maxViewHeight < srcHeight -> maxViewHeight
        else -> srcHeight
      }
    }.let { recHeight -> (srcWidth.toFloat() / srcHeight.toFloat() * recHeight).toInt() to recHeight }
    .let { (recWidth, recHeight) -> recWidth.coerceAtMost(maxViewWidth).coerceAtLeast(minViewWidth) to recHeight }
  }
}
