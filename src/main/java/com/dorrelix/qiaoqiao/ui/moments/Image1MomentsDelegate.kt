/*
 * Claims text-only Moments, plus single-picture and photo-story Moments that are not landscape, as
 * the counterpart of Image1LandMomentsDelegate. It shows them in a fixed-size box pinned to the
 * start edge.
 */
package com.dorrelix.qiaoqiao.ui.moments

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.base.utils.DensityUtil
import com.dorrelix.qiaoqiao.vo.Moment

/**
 * 单张图片的Moment
 */
class Image1MomentsDelegate : BaseMomentsDelegate() {
    override fun isForViewType(item: BaseAdapterItem, items: MutableList<BaseAdapterItem>, position: Int): Boolean {
        if (item !is Moment) {
            return false
        }

        // text only的也由这里处理
        if (item.isTextOnlyType()) {
            // The text-only test runs first, so such an item is claimed here whatever its pictures
            // hold.
            return true
        }

        // 图片类Moment （康）
        // if image is portrait return true
        if (item.isPicturesMoment()) {
            val pictures = item.pictures
            // This is the landscape delegate's one-picture rule with the orientation inverted, so
            // a single picture matches exactly one of the two.
            if (pictures != null && pictures.size == 1 && !pictures[0].isLandscape()) {
                return true
            }
        }

        // 照片故事类Moment（挖）
        // if image is not landscape return true
        if (item.isPhotoStoryType()) {
            val photoStory = item.photoStory
            // Unlike the landscape delegate, a missing photo story is treated as not landscape and
            // claimed.
            if (photoStory == null || !photoStory.isLandscape()) {
                return true
            }
        }

        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_moment_view_image_common
    }

    override fun newLayoutParams(context: Context): ConstraintLayout.LayoutParams {
        // The box is a fixed 171dp × 224dp regardless of the parent's width; horizontalBias 0
        // keeps it at the start edge when both horizontal sides are constrained.
        return ConstraintLayout.LayoutParams(
                DensityUtil.dpToPx(context, 171f),
                DensityUtil.dpToPx(context, 224f)).apply {
            horizontalBias = 0f
        }
    }
}
