/*
 * Claims picture Moments with exactly two images and nests the common image layout across the full
 * constrained width at a fixed 184dp height.
 */
package com.dorrelix.qiaoqiao.ui.moments

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.base.utils.DensityUtil
import com.dorrelix.qiaoqiao.vo.Moment

class Image2MomentsDelegate : BaseMomentsDelegate() {
    override fun isForViewType(item: BaseAdapterItem, items: MutableList<BaseAdapterItem>, position: Int): Boolean {
        // 康，图片张数为2
        if (item is Moment && item.isPicturesMoment()) {
            // Only imageCount() decides the match; the pictures list itself is not read.
            if (item.imageCount() == 2) {
                return true
            }
        }
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_moment_view_image_common
    }

    override fun newLayoutParams(context: Context): ConstraintLayout.LayoutParams {
        // MATCH_CONSTRAINT_SPREAD is 0 in ConstraintLayout, so as a width it means
        // match-constraint and fills the constrained space.
        return ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD,
                DensityUtil.dpToPx(context, 184f))
    }
}
