/*
 * Message body tagged "new_chat" with optional content and a conversation id mapped from
 * "conv_id".
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

data class NewChatBody(val content: String?, @SerializedName("conv_id") val convId :String) :
    MessageBody("new_chat"){

}
