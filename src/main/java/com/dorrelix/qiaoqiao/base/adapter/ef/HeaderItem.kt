/*
 * Header entry; views is mutable so more header views can be appended.
 */
package com.dorrelix.qiaoqiao.base.adapter.ef

import android.view.View
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem

class HeaderItem(val views: MutableList<View>, var hasAdded: Boolean = false) : BaseAdapterItem
