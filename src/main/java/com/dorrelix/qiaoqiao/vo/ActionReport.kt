/*
 * Records one interaction with a post for reporting: which post, when, at which list position, in
 * which list and by which author, with type and source constants kept in the companion.
 */
package com.dorrelix.qiaoqiao.vo

import com.google.gson.annotations.SerializedName

data class ActionReport(
        @SerializedName("post_id") val postId: String,
        @SerializedName("timestamp") val viewedTime: Long,
        @Transient @SerializedName("type") val type: Int,
        @SerializedName("position") val position: Int,
        @Transient @SerializedName("source") val source: String,
        @SerializedName("list_id") val listId: String,
        @SerializedName("created_at") val postCreatedTime: String,
        @SerializedName("author_id") val authorId: String,
        @Transient @SerializedName("source_topic_id") val sourceTopicId: String? = null) {

    companion object {
        const val TYPE_VIEW = 1
        const val TYPE_READ = 2
        const val TYPE_CLICK = 3

        const val DEFAULT_READ_TIME = 1500L

        const val SOURCE_NEARBY = "nearby_post"
        const val SOURCE_FRIEND = "friendly_post"
        const val SOURCE_PERSONAL = "personal_post"
        const val SOURCE_TOPIC = "topic_aggregation"
    }
}
