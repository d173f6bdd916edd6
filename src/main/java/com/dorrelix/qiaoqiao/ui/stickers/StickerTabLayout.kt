/*
 * Restyles each tab as it is added, giving it a 37dp height, a 9.5dp top margin and a 5.5dp bottom
 * margin. Tabs without a custom view also get a default custom layout.
 */
package com.dorrelix.qiaoqiao.ui.stickers

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.dorrelix.qiaoqiao.R
import com.google.android.material.tabs.TabLayout

import unnamed.CommonUtils

class StickerTabLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): TabLayout(context, attrs, defStyleAttr) {
    override fun addTab(tab: TabLayout.Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)
        (tab.view.layoutParams as LinearLayout.LayoutParams).run {
            height = CommonUtils.dpToPx(context, 37f)
            topMargin = CommonUtils.dpToPx(context, 9.5f)
            bottomMargin = CommonUtils.dpToPx(context, 5.5f)
        }
        // Assigning the same params object back makes the view request a new layout, so the
        // changed height and margins take effect.
        tab.view.layoutParams = tab.view.layoutParams
        // A custom view that is already set is kept.
        if (tab.customView == null) {
            tab.setCustomView(R.layout.layout_sticker_tab)
        }
    }
}
