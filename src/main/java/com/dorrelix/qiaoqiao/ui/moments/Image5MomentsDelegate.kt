/*
 * Claims picture Moments with exactly five images, nested in the common image layout at full
 * constrained width and the same 277dp height as the four-image delegate.
 */
package com.dorrelix.qiaoqiao.ui.moments

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.base.utils.DensityUtil
import com.dorrelix.qiaoqiao.vo.Moment

class Image5MomentsDelegate : BaseMomentsDelegate() {
    override fun isForViewType(item: BaseAdapterItem, items: MutableList<BaseAdapterItem>, position: Int): Boolean {
        // 康，图片张数为5
        if (item is Moment) {
            // This delegate matches only an image count of exactly 5 on a picture Moment.
            if (item.imageCount() == 5 && item.isPicturesMoment()) {
                return true
            }
        }
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_moment_view_image_common
    }

    override fun newLayoutParams(context: Context): ConstraintLayout.LayoutParams {
        // The width comes from the constraints because the constant is 0; only the 277dp height is
        // fixed.
        return ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD,
                DensityUtil.dpToPx(context, 277f))
    }
}
