/*
 * An "unlock" message body with sender (JSON "fr"), recipient and conversation id.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

data class HandshakeResultBody(
        @SerializedName("fr") val from: String,
        val to: String,
        @SerializedName("conv_id") val convId: String) : MessageBody("unlock")
