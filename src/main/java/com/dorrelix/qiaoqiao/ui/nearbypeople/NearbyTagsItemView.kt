/*
 * Adapter delegate for NearbyPeople cards of type TYPE_TAGS. It inflates the tags layout, runs the
 * base binding, then passes the card's tag list to the item view when that view is a NearbyView.
 */
package com.dorrelix.qiaoqiao.ui.nearbypeople

import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.base.adapter.QQBaseViewHolder
import com.dorrelix.qiaoqiao.vo.NearbyPeople

class NearbyTagsItemView : AbsNearbyItemView() {

    override fun isForViewType(item: BaseAdapterItem, items: MutableList<BaseAdapterItem>, position: Int): Boolean {
        return item is NearbyPeople && item.cardType == NearbyPeople.TYPE_TAGS
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_nearby_internal_tags
    }

    override fun onBindViewHolder(item: NearbyPeople, holder: QQBaseViewHolder, payloads: List<Any>) {
        // The base binding runs first, and the tags are applied on top of it.
        super.onBindViewHolder(item, holder, payloads)
        (holder.itemView as? NearbyView)?.updateTags(item.cardDetails?.tags)
    }
}
