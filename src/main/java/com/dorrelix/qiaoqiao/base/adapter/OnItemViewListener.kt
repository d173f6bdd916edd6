/*
 * Receives touch events from views inside a list item, together with the item's position.
 */
package com.dorrelix.qiaoqiao.base.adapter

import com.dorrelix.qiaoqiao.base.vo.TouchData

/**
 * 视图监听器, 视图内结构等改变，需要转发对应到事件到外部到统一处理逻辑
 */
interface OnItemViewListener {

    fun onItemViewTouchAction(touchData: TouchData, position: Int)
}
