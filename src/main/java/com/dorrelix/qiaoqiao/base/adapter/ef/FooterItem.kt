/*
 * Footer entry holding fixed views; hasAdded records whether they are attached.
 */
package com.dorrelix.qiaoqiao.base.adapter.ef

import android.view.View
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem

class FooterItem(
    val views: List<View>, var hasAdded: Boolean = false
) : BaseAdapterItem
