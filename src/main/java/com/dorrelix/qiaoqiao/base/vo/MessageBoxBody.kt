/*
 * Message body tagged "message_box" that maps JSON "message_box_id" to id, with optional content.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

data class MessageBoxBody(
    @SerializedName("message_box_id")
    val id: String?,
    val content: String?
) : MessageBody("message_box"){

}
