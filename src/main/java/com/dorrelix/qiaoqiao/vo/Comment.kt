/*
 * A comment as parsed from JSON, shown to list adapters through CommentVoIn; the getters return
 * empty strings or a placeholder when author or replyTo is absent, and the display time is
 * formatted once and then cached.
 */
package com.dorrelix.qiaoqiao.vo

import com.google.gson.annotations.SerializedName
import unnamed.DateUtils

data class Comment(
        @SerializedName("id") val id: String,
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("content") val content: String,
        @SerializedName("reply_to") val replyTo: ReplyTo?,
        @SerializedName("author") val author: Author?) : CommentVoIn {

    // formatted createdAt, computed lazily on first use
    private var _formattedPublishTime: String? = ""

    data class Author(
            @SerializedName("nickname") val nickname: String,
            @SerializedName("avatar_url") val avatarUrl: String,
            @SerializedName("user_id") val userId: String)

    data class ReplyTo(@SerializedName("nickname") val nickname: String,
                       @SerializedName("user_id") val userId: String)

    override fun commentId(): String = id

    override fun commenterAvatar(): String? = author?.avatarUrl

    override fun commentTime(): String {
        // The empty starting value makes the first call format; if the formatter gives null or
        // empty, nothing is cached, so the next call formats again.
        if (_formattedPublishTime.isNullOrEmpty()) {
            _formattedPublishTime = DateUtils.formatPublishTime(createdAt)
        }
        return _formattedPublishTime ?: ""
    }

    override fun commentContent(): String = content

    /**
     * Returns an empty string rather than null when there is no author.
     */
    override fun commenterUserId(): String = author?.userId ?: ""

    /**
     * Returns a fixed placeholder name when author is missing.
     */
    override fun commenterName(): String? = author?.nickname ?: "未知用户"

    override fun replyToUserName(): String = replyTo?.nickname ?: ""

}
