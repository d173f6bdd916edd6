/*
 * Gson message body of type "refuse_meet"; meetId serializes as meet_id.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

data class RefuseMeetMsgBody(
        @SerializedName("meet_id")
        val meetId: String,
        val source: String
) : MessageBody("refuse_meet")
