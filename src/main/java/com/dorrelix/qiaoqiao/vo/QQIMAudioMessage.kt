/*
 * Audio chat message. It adds src, duration and mime to its parent's map, and a null src is
 * written as an empty string.
 */
package com.dorrelix.qiaoqiao.vo

import java.util.HashMap

data class QQIMAudioMessage(
        val src: String?,
        val duration: Long,
        val mime: String = "audio/amr"
) : QQIMMessage("audio", null) {

    override fun toMap(): HashMap<String, Any> {
        return super.toMap().apply {
            put("src", src ?: "")
            put("duration", duration)
            put("mime", mime)
        }
    }
}
