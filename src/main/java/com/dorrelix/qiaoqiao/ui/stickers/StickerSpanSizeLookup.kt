/*
 * Gives each grid item one seventh of the layout manager's span count.
 */
package com.dorrelix.qiaoqiao.ui.stickers

import androidx.recyclerview.widget.GridLayoutManager

class StickerSpanSizeLookup(private val manager: GridLayoutManager) :
    GridLayoutManager.SpanSizeLookup() {

    /**
     * This uses integer division: a span count of 14 gives 2, and a count below 7 gives 0.
     */
    override fun getSpanSize(position: Int): Int {
        return manager.spanCount / 7
    }
}
