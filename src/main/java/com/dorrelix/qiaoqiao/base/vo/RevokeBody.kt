/*
 * Gson message body of type "revoke"; revokeId serializes as revoke_msg_id.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

data class RevokeBody(
        val text: String,
        @SerializedName("revoke_msg_id")
        val revokeId: String
) : MessageBody("revoke")
