/*
 * Person entry parsed by Gson; listId lives outside the constructor, so equals, hashCode and copy
 * ignore it.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName
import com.dorrelix.qiaoqiao.base.user.QQUser

data class PeopleData(
    @SerializedName("last_active_at")
    val lastActiveAt: String?,
    @SerializedName("location")
    val location: String?,
    @SerializedName("profile")
    val profile: QQUser?
) {
    var listId: String? = ""
}
