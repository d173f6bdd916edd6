/*
 * Adapter delegate that claims Moment items whose isNewFriendType() is true and inflates them from
 * the new-friend layout.
 */
package com.dorrelix.qiaoqiao.ui.moments

import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.vo.Moment

class NewFriendMomentDelegate : BaseMomentsDelegate() {

    override fun isForViewType(item: BaseAdapterItem, items: MutableList<BaseAdapterItem>, position: Int): Boolean {
        return item is Moment && item.isNewFriendType()
    }

    override fun newLayoutParams(context: Context): ConstraintLayout.LayoutParams {
        // Width 0 lets ConstraintLayout size the view from its constraints, and the height wraps
        // its content.
        return ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutId(): Int =
        R.layout.layout_moment_view_new_friend
}
