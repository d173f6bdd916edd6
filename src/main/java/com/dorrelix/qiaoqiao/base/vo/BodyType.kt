/*
 * Lists the string codes that tell message body kinds apart; a body passes its code to
 * MessageBody, as AudioBody passes AUDIO.
 */
package com.dorrelix.qiaoqiao.base.vo

/**
 * The constants are plain Strings rather than BodyType instances, so callers compare codes by
 * string value and can use them where a compile-time constant is required.
 */
class BodyType(val type: String) {
    companion object {
        const val AUDIO = "audio"
        const val IMAGE = "image"
        const val LINK = "link"
        const val MEET_NEW = "new_meet"
        const val MESSAGE_BOX = "message_box"//消息盒子
        const val NOTIFY = "notify"
        const val RICH_NOTICE = "rich_notice"
        const val MEET_ACCEPT = "accept_meet"//接受新的聊天
        const val MEET_REFUSE = "refuse_meet"//拒绝聊天
        const val HANDSHAKE_UNLOCK = "unlock"
        const val STAR_FRIEND = "star_friend"//加星标
        const val TEXT = "text"
        const val UNKNOWN = "unknown"
        const val SYSTEM = "system"
        const val VIDEO = "video"
        const val TOPIC_SELECT = "topic_select"
        const val TOPIC_SELECTED = "topic_selected"
        const val NEW_CHAT = "new_chat"
        const val REVOKE = "revoke"//撤消信息
        const val MEET_INFO_CARD = "meet_info_card"//用户卡片
        const val DECOUPLE = "decouple"//解藕
        const val IMPRESSION = "impression"//选择印象
    }
}
