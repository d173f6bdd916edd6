/*
 * Conversation record parsed by Gson that links two client ids to an event, with business and
 * decouple statuses; each field maps to its snake_case key, and readAt is an Int while the other
 * times are strings.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

data class QQConversation(
    @SerializedName("biz_status")
    val bizStatus: String,
    @SerializedName("client_a")
    val clientA: Int,
    @SerializedName("client_b")
    val clientB: Int,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("decouple_by")
    val decoupleBy: String,
    @SerializedName("decouple_status")
    val decoupleStatus: String,
    @SerializedName("decouple_time")
    val decoupleTime: String,
    @SerializedName("event_id")
    val eventId: Int,
    @SerializedName("event_type")
    val eventType: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("note")
    val note: String,
    @SerializedName("read_at")
    val readAt: Int
)
