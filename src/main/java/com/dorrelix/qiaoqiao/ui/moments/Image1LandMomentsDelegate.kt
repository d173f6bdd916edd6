/*
 * Claims Moments whose single picture or photo story is landscape, and nests the common image
 * layout at a 277:184 ratio where the height follows the width.
 */
package com.dorrelix.qiaoqiao.ui.moments

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.vo.Moment

class Image1LandMomentsDelegate : BaseMomentsDelegate() {
    override fun isForViewType(item: BaseAdapterItem, items: MutableList<BaseAdapterItem>, position: Int): Boolean {
        if (item !is Moment) {
            return false
        }

        // 图片类Moment （康）
        // if image is landscape return true
        if (item.isPicturesMoment()) {
            val pictures = item.pictures
            // Needs exactly one picture, checked with pictures.size rather than the imageCount()
            // used by the multi-image delegates; a null list falls through to the photo-story
            // test.
            if (pictures != null && pictures.size == 1 && pictures[0].isLandscape()) {
                return true
            }
        }

        // 照片故事类Moment（挖）
        // if image is landscape return true
        if (item.isPhotoStoryType()) {
            val photoStory = item.photoStory
            // A null photo story is not claimed here; Image1MomentsDelegate takes it instead.
            if (photoStory != null && photoStory.isLandscape()) {
                return true
            }
        }

        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_moment_view_image_common
    }

    override fun newLayoutParams(context: Context): ConstraintLayout.LayoutParams {
        // A width and height of 0 mean match-constraint, so the ratio derives the height from the
        // width: a 554px slot gets 554 × 184 / 277 = 368px.
        return ConstraintLayout.LayoutParams(0, 0).apply {
            matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD
            dimensionRatio = "277:184"
        }
    }
}
