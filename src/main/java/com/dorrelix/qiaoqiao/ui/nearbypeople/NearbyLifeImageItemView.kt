/*
 * Delegate for TYPE_LIFE_IMAGE cards. It puts the internal images layout into the shared shell
 * and, after the shared bind, passes the card's image list to it. A null cardDetails passes null.
 */
package com.dorrelix.qiaoqiao.ui.nearbypeople

import androidx.annotation.LayoutRes

import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.base.adapter.QQBaseViewHolder
import com.dorrelix.qiaoqiao.vo.NearbyPeople

class NearbyLifeImageItemView : AbsNearbyItemView() {
    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.layout_nearby_internal_images
    }

    override fun onBindViewHolder(item: NearbyPeople, holder: QQBaseViewHolder, payloads: List<Any>) {
        // The base bind runs first, so the shell already holds the item and the listener before
        // its images are updated.
        super.onBindViewHolder(item, holder, payloads)
        (holder.itemView as? NearbyView)?.updateImages(item.cardDetails?.images)
    }

    override fun isForViewType(item: BaseAdapterItem, items: MutableList<BaseAdapterItem>, position: Int): Boolean {
        return item is NearbyPeople && item.cardType == NearbyPeople.TYPE_LIFE_IMAGE
    }


}
