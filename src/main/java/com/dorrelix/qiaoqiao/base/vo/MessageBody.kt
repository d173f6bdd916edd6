/*
 * Base type for message bodies: each subclass passes its fixed type tag here, and any body may
 * also carry an effect and a hidden flag that Gson maps to "is_hidden".
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

open class MessageBody(
    val type: String?,
    var effect: MsgEffect? = null,
    @SerializedName(KEY_IS_MESSAGE_HIDDEN) var isHidden: Boolean = false
) : ExtEntity() {

    companion object {
        private const val KEY_HAS_READ = "is_read"
        private const val KEY_IS_MESSAGE_HIDDEN = "is_hidden"
    }
}
