/*
 * Image chat message that flattens into a string-keyed map, adding its fields to the map built by
 * the QQIMMessage base, which is constructed with "image".
 */
package com.dorrelix.qiaoqiao.vo

data class QQIMImageMessage(
    val src: String?,
    val width: Int? = 120,
    val height: Int? = 120,
    val size: Int? = 0,
    val mime: String = "jpg",
    val source: String? = null
): QQIMMessage("image") {
    override fun toMap(): HashMap<String, Any> {
        val map = super.toMap()
        map["src"] = src ?: ""
        map["width"] = width ?: 0
        map["height"] = height ?: 0
        map["size"] = size ?: 0
        map["mime"] = mime
        // The source key is written only when source is non-null and non-empty, while other null
        // fields fall back to "" or 0.
        if (!source.isNullOrEmpty()) {
            map["source"] = source
        }
        return map
    }

    companion object {
        const val SOURCE_WESHINE = "weshine"
    }
}
