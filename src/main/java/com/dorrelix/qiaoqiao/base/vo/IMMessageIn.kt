/*
 * Defines a chat message's read-only shape and its chat-type, message-type and status codes, plus
 * readableContent, which picks display text from the body's string type rather than msgType.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.dorrelix.qiaoqiao.base.R
import com.google.gson.JsonObject
import unnamed.AppUtils
import unnamed.JsonUtils
import unnamed.ListItem
import unnamed.UserSession

interface IMMessageIn : ListItem {
    
    val id: String
    val from: String
    val to: String
    val time: Long
    val status: Int
    val msgBody: MessageBody
    val msgType: Int
    val chatType: Int
    
    companion object {
        const val CHAT_TYPE_P2P = 1
        const val CHAT_TYPE_GROUP = 2
        
        const val MSG_TYPE_RAW = 1
        const val MSG_TYPE_TEXT = 2
        const val MSG_TYPE_IMAGE = 3
        const val MSG_TYPE_AUDIO = 4
        const val MSG_TYPE_VIDEO = 5
        const val MSG_TYPE_FILE = 6
        const val MSG_TYPE_LOCATION = 7
        
        const val MSG_STATUS_DEFAULT = 0
        const val MSG_STATUS_RECALL = 1
        const val MSG_STATUS_SENDING = 2
        const val MSG_STATUS_FAILED = 3
        const val MSG_STATUS_SUCCEED = 4
        
        const val MSG_TYPE_SYSTEM = 21
    }
}

/**
 * Bodies are cast softly, so a body whose class does not match its type string yields an empty
 * string or the generic label instead of an error.
 */
fun IMMessageIn.readableContent(): String {
    when (msgBody.type) {
        "revoke" -> {
            return "[${AppUtils.getString2(R.string.qqbase_message_is_revoked)}]"
        }
        "text" -> {
            return (msgBody as? TextBody)?.content ?: ""
        }
        "audio" -> {
            return "[音频]"
        }
        "image" -> {
            val imageBody = msgBody as? ImageBody
            // A missing body or any other source gets the plain image label.
            return when (imageBody?.source) {
                ImageBody.SOURCE_WESHINE -> "[表情]"
                else -> "[图片]"
            }
        }
        "video" -> {
            return "[视频]"
        }
        "accept_meet" -> {
            val meetBody = msgBody as? AcceptMeetMsgBody
            val source = meetBody?.source
            // A notice appears only when the current user equals meetFrom and the source is "date"
            // or "match"; otherwise control reaches the final return.
            if (UserSession.currentUserId() == meetBody?.meetFrom) {
                if ("date" == source) {
                    return "新的约会配对"
                } else if ("match" == source) {
                    return "新的遇见配对"
                }
            }
        }
        else -> {
            // Unknown types fall back to the body's "content" field, if it has one
            try {
                // The body is serialized back to a JSON tree; a non-object tree or missing content
                // gives "", and exceptions such as asString on an object are swallowed.
                val json = JsonUtils.gson.toJsonTree(msgBody)
                val jsonObject = json as? JsonObject ?: return ""
                val contentJsonElement = jsonObject.get("content") ?: return ""
                return contentJsonElement.asString ?: ""
            } catch (e: Exception) {
            }
            return ""
        }
    }
    // Reached only by an accept_meet body that produced no notice.
    return ""
}
