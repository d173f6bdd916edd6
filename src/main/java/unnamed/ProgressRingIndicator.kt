/*
 * Progress indicator for BigImageView that shows a rotating grey ring filling the parent. The
 * progress callbacks are empty, so the ring looks the same until the library removes the view.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.github.piasy.biv.indicator.ProgressIndicator
import com.github.piasy.biv.view.BigImageView
import com.dorrelix.qiaoqiao.base.R

class ProgressRingIndicator : ProgressIndicator {
  private var imageView: ImageView? = null

  /**
   * Only one ImageView is created. Later calls return that same instance, even for another parent.
   */
  override fun getView(parent: BigImageView): View = imageView
      ?: ImageView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setImageDrawable(RotatingDrawable(AppUtils.getAppContext().getDrawable(R.drawable.qqbase_bg_ring_gradient_grey_1), null))
        imageView = this
      }

  override fun onStart() {
  }

  override fun onProgress(progress: Int) {
  }

  override fun onFinish() {
  }
}
