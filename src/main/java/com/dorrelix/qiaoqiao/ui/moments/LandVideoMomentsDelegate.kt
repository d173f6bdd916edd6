/*
 * Claims video Moments whose video is landscape and nests the video content layout at a
 * width-driven 277:184 ratio, the same box as the landscape image delegate.
 */
package com.dorrelix.qiaoqiao.ui.moments

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.vo.Moment

class LandVideoMomentsDelegate : BaseMomentsDelegate() {
    override fun isForViewType(item: BaseAdapterItem, items: MutableList<BaseAdapterItem>, position: Int): Boolean {
        // 视频类（康，挖）
        if (item is Moment && item.isVideoMoment()) {
            // takeIf yields null for a portrait video and ?. covers a null video, so both cases
            // fall through to false; only a non-null landscape video returns true from inside run.
            item.video?.takeIf {
                it.isLandscape
            }?.run {
                return true
            }
        }
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_moment_view_video
    }

    override fun newLayoutParams(context: Context): ConstraintLayout.LayoutParams {
        // The height follows the width through the ratio: a 277px-wide slot gets 184px of height.
        return ConstraintLayout.LayoutParams(0, 0).apply {
            matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD
            dimensionRatio = "277:184"
        }
    }
}
