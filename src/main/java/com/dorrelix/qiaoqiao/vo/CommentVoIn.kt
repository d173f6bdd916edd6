/*
 * The read-only view of a comment that adapter items expose; only the avatar and name may be null.
 */
package com.dorrelix.qiaoqiao.vo

import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem

interface CommentVoIn: BaseAdapterItem {
    fun commentId(): String

    fun commenterAvatar(): String?

    fun commenterName(): String?

    fun commentContent(): String

    fun commenterUserId(): String

    fun commentTime(): String

    fun replyToUserName(): String
}
