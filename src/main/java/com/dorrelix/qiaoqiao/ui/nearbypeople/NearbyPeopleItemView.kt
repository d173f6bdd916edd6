/*
 * Delegate for TYPE_PROFILE cards. It puts the internal user-info layout into the shared shell
 * and, after the shared bind, passes peopleDetails to it.
 */
package com.dorrelix.qiaoqiao.ui.nearbypeople

import androidx.annotation.LayoutRes

import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.base.adapter.QQBaseViewHolder
import com.dorrelix.qiaoqiao.vo.NearbyPeople

class NearbyPeopleItemView : AbsNearbyItemView() {
    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.layout_nearby_internal_user_info
    }

    override fun onBindViewHolder(item: NearbyPeople, holder: QQBaseViewHolder, payloads: List<Any>) {
        super.onBindViewHolder(item, holder, payloads)
        (holder.itemView as? NearbyView)?.updateUserInfo(item.peopleDetails)
    }

    override fun isForViewType(item: BaseAdapterItem, items: MutableList<BaseAdapterItem>, position: Int): Boolean {
        // Items that are not NearbyPeople, or that have any other cardType, are not handled by
        // this delegate.
        return item is NearbyPeople && item.cardType == NearbyPeople.TYPE_PROFILE
    }
}
