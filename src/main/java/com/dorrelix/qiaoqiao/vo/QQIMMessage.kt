package com.dorrelix.qiaoqiao.vo

import com.dorrelix.qiaoqiao.base.vo.MsgEffect
import unnamed.JsonUtils

/**
 * A message body the app sends over IM, tagged with its type ("text", "image", "audio"...).
 * Subclasses add their fields to [toMap]; the JSON of that map is the message body.
 */
open class QQIMMessage(val type: String, val effect: MsgEffect? = null) {

    open fun toMap(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["type"] = type
        effect?.let { map["effect"] = it }
        return map
    }

    fun toJson(): String = JsonUtils.toJson(toMap())
}
