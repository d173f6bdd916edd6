package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.JsonObject
import com.dorrelix.qiaoqiao.base.R
import unnamed.AppUtils
import unnamed.JsonUtils
import unnamed.UserSession

/**
 * Builds a one-line preview of the message; never returns null, and returns "" when no preview
 * applies.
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
            // accept_meet yields text only when the current user sent the meet and the source is
            // date or match; otherwise it falls through to "".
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
                val json = JsonUtils.gson.toJsonTree(msgBody)
                val jsonObject = json as? JsonObject ?: return ""
                val contentJsonElement = jsonObject.get("content") ?: return ""
                // asString throws for an object or array "content"; the catch below turns that
                // into "".
                return contentJsonElement.asString ?: ""
            } catch (e: Exception) {
            }
            return ""
        }
    }
    return ""
}
