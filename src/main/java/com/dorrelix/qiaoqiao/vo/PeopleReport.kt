/*
 * Payload recording one user action, a view or a click, on a listed person, together with that
 * person's card data and list position.
 */
package com.dorrelix.qiaoqiao.vo

import com.google.gson.annotations.SerializedName

/**
 * Action report (contacts), 记录用户操作.
 */
data class PeopleReport(
        @SerializedName("age") val age: Int,
        @SerializedName("card_type") val cardType: Int,
        @SerializedName("description") val description: String?,
        @SerializedName("displayed_location") val displayedLocation: String?,
        @SerializedName("last_active_at") val lastActiveAt: String?,
        @SerializedName("list_id") val listId: String?,
        @SerializedName("online_status") val onlineStatus: Int,
        @SerializedName("position") val position: Int,
        /**
         * 1: item(view)
         * 2: item(click)
         */
        @SerializedName("type") val type: Int,
        @SerializedName("user_id") val userId: String
) {
    /**
     * Values for type: TYPE_VIEW marks an item being viewed, and TYPE_CLICK marks a click.
     */
    companion object {
        const val TYPE_VIEW = 1
        const val TYPE_CLICK = 2
    }
}
