package com.dorrelix.qiaoqiao.vo

import unnamed.ListItem

/**
 * Row contract for comment lists, implemented by Comment.
 */
interface CommentVoIn: ListItem {
    fun commentId(): String

    fun commenterAvatar(): String?

    fun commenterName(): String?

    fun commentContent(): String?

    fun commenterUserId(): String

    fun commentTime(): String

    fun replyToUserName(): String
}
