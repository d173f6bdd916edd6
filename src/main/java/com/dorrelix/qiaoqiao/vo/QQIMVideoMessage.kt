/*
 * Video chat message that adds its fields to the map built by the QQIMMessage base, which is
 * constructed with "video".
 */
package com.dorrelix.qiaoqiao.vo

data class QQIMVideoMessage(
    val src: String?,
    val width: Int? = 0,
    val height: Int? = 0,
    val size: Int? = 0,
    val duration: Int? = 0,
    val mime: String = "mp4"
) : QQIMMessage("video") {

    override fun toMap(): HashMap<String, Any> {
        val map = super.toMap()
        // Each null field is written as "" or 0, so all six keys are always present in the map.
        map["src"] = src ?: ""
        map["width"] = width ?: 0
        map["height"] = height ?: 0
        map["size"] = size ?: 0
        map["duration"] = duration ?: 0
        map["mime"] = mime
        return map
    }

}
