/*
 * Effect attached to a message, described by name, source, target, title and an optional type; the
 * companion constants name known effect kinds such as greetings, hiding and navigation.
 */
package com.dorrelix.qiaoqiao.base.vo

data class MsgEffect(
    val name: String?,
    val source: String?,
    val to: String?,
    val title: String?,
    val type: String? = null
) {
    companion object {
        const val SAY_HI = "say_hi"

        /**
         * 消息已被自己或对方屏蔽
         */
        const val HIDE_BY_CHAT_TYPE = "hide_by_chat_type"

        /**
         * 提示打招呼成功
         */
        const val REPLY_HI = "reply_hi"

        /**
         * 提示再次打招呼成功
         */
        const val SAY_HI_AGAIN = "once_again"

        /**
         * 跳转页面
         */
        const val NAVIGATE = "navigate"
    }
}
