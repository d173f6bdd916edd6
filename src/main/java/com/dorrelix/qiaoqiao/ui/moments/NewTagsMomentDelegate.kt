/*
 * Adapter delegate for Moment items whose isTagType() is true. Their height follows their
 * constrained width at a fixed ratio.
 */
package com.dorrelix.qiaoqiao.ui.moments

import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.base.utils.DensityUtil
import com.dorrelix.qiaoqiao.vo.Moment

class NewTagsMomentDelegate : BaseMomentsDelegate() {

    override fun isForViewType(item: BaseAdapterItem, items: MutableList<BaseAdapterItem>, position: Int): Boolean {
        return item is Moment && item.isTagType()
    }

    override fun newLayoutParams(context: Context): ConstraintLayout.LayoutParams {
        // Both sizes are 0: the width spreads across the constraints and the height comes from the
        // ratio. A view 277 px wide becomes 63 px tall.
        val params = ConstraintLayout.LayoutParams(0, 0)
        params.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD
        params.dimensionRatio = "277:63"
        // Top margin of 16 dp, converted to pixels through DensityUtil.dpToPx.
        params.topMargin = DensityUtil.dpToPx(context, 16f)
        return params
    }

    override fun getLayoutId(): Int =
        R.layout.layout_moment_view_newtags

}
