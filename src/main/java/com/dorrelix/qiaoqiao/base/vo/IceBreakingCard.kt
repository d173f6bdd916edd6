/*
 * Holds an ice-breaking card parsed by Gson from snake_case JSON keys; the free-form date_info map
 * is read through typed getters that return null when a key is absent or holds another type.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

data class IceBreakingCard(
        @SerializedName("remote_avatar") val remoteAvatar: String?,
        @SerializedName("source") val source: String?,
        @SerializedName("tail") val tail: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("user_avatar") val userAvatar: String?,
        @SerializedName("date_info") val info: Map<String, Any>?
) {
    val dateTime: String?
        get() {
            return info?.get("time") as? String
        }

    val dateTopic: String?
        get() {
            return info?.get("topic") as? String
        }

    val dateTitle: String?
        get() {
            return info?.get("title") as? String
        }

    val meetTheme: String?
        get() {
            return info?.get("theme") as? String
        }

    val meetTopics: List<String>?
        get() {
            // Only the List type is checked here; element types are erased, so non-string entries
            // pass the cast.
            return info?.get("topics") as? List<String>
        }

    val isInvalid: Boolean
        get() {
            // True only when all five fields are empty or null; tail is ignored, so a card with
            // only a tail is still invalid.
            return remoteAvatar.isNullOrEmpty() &&
                    userAvatar.isNullOrEmpty() &&
                    info == null &&
                    title.isNullOrEmpty() &&
                    source.isNullOrEmpty()
        }
}
