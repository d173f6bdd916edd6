/*
 * A stored message whose body is a JSON string, with a resend flag kept in the ExtEntity map
 * instead of a constructor field.
 */
package com.dorrelix.qiaoqiao.base.vo

import androidx.annotation.Keep

import unnamed.JsonUtils

@Keep
data class IMMessageBean(val id: String,
                         val to: String,
                         val from: String,
                         val type: Int,
                         var status: Int,
                         val time: String,
                         val body: String) : ExtEntity() {
    
    var isResend: Boolean
        get() = get(KEY_IS_RESEND, false) ?: false
        set(value) { put(KEY_IS_RESEND, value) }
    
    fun bodyToMap(): Map<String, Any?> {
        // A null parse becomes an empty map, and the result is a mutable copy.
        val map = JsonUtils.fromJson(body, Map::class.java) as Map<String, Any?>?
        return (map ?: emptyMap()).toMutableMap()
    }
    
    fun shouldUpdateMsg(): Boolean {
        val type = bodyToMap()["type"]
        // Matches "type" against BodyType values or, as a number, against the audio and video
        // codes; a parsed 4.0 becomes 4 and matches MSG_TYPE_AUDIO.
        return type in arrayOf(BodyType.AUDIO, BodyType.VIDEO) ||
            (type as? Number)?.toInt() in arrayOf(IMMessageIn.MSG_TYPE_AUDIO, IMMessageIn.MSG_TYPE_VIDEO)
    }
    
    companion object {
        private const val KEY_IS_RESEND = "is_resend"
    }
}
