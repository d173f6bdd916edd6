/*
 * Adapter delegate for video moments not flagged as landscape. They are shown in a fixed 171 by
 * 224 dp frame from the video layout.
 */
package com.dorrelix.qiaoqiao.ui.moments

import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.base.utils.DensityUtil
import com.dorrelix.qiaoqiao.vo.Moment
import com.dorrelix.qiaoqiao.vo.QQVideo

class VideoMomentsDelegate : BaseMomentsDelegate() {

    override fun isForViewType(item: BaseAdapterItem, items: MutableList<BaseAdapterItem>, position: Int): Boolean {
        return if (item is Moment) {
            // portrait videos, or videos without known orientation
            val video: QQVideo? = item.video
            // The check != true treats a null video or a null flag like portrait, so only an
            // explicit landscape true is rejected here.
            item.isVideoMoment() && video?.isLandscape != true
        } else {
            false
        }
    }

    override fun newLayoutParams(context: Context): ConstraintLayout.LayoutParams {
        val params = ConstraintLayout.LayoutParams(DensityUtil.dpToPx(context, 171f), DensityUtil.dpToPx(context, 224f))
        // Bias 0 keeps the fixed-width view at the start of its horizontal constraints instead of
        // centering it.
        params.horizontalBias = 0f
        return params
    }

    override fun getLayoutId(): Int =
        R.layout.layout_moment_view_video

}
