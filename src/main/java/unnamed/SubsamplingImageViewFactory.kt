/*
 * Makes the Glide-backed image viewer build its still-image views as SSIV2 instances, while the
 * rest of the factory's behaviour is inherited.
 */
package unnamed

import android.content.Context
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.github.piasy.biv.view.GlideImageViewFactory
import com.dorrelix.qiaoqiao.imgviewer.SSIV2

class SubsamplingImageViewFactory : GlideImageViewFactory() {

    override fun createStillImageView(context: Context?): SubsamplingScaleImageView {
        return SSIV2(context)
    }
}
