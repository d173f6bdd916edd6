/*
 * A QQStateView that only swaps in the qfcs_layout_state_view layout through getLayoutId; all
 * other state handling comes from the base class.
 */
package com.dorrelix.qiaoqiao.chatsession

import android.content.Context
import android.util.AttributeSet
import com.dorrelix.qiaoqiao.base.widget.QQStateView

class IntendedUserStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QQStateView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.qfcs_layout_state_view
    }

}
