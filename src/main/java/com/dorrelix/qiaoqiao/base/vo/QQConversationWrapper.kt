/*
 * Gson model that holds the conversation read from the "conv" key, which may be null.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

data class QQConversationWrapper(
        @SerializedName("conv")
        val conv: QQConversation?
) {}
