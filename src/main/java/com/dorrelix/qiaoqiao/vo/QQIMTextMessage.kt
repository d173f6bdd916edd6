/*
 * Text chat message whose toMap adds its content, converted to a plain String, to the base map.
 */
package com.dorrelix.qiaoqiao.vo

data class QQIMTextMessage(
        val content: CharSequence
) : QQIMMessage("text") {

    override fun toMap(): HashMap<String, Any> {
        val map = super.toMap()
        map["content"] = content.toString()
        return map
    }
}
