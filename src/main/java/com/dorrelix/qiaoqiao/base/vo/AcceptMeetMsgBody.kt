/*
 * Carries the fields of a message body typed MEET_ACCEPT; meetFrom and meetTo map to the JSON keys
 * meet_fr and meet_to.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

data class AcceptMeetMsgBody(
    @SerializedName("meet_id")
    val meetId:String,
    val source:String,
    @SerializedName("conv_id")
    val convId:String?,
    @SerializedName("meet_fr")
    val meetFrom:String?,
    @SerializedName("meet_to")
    val meetTo:String
): MessageBody(BodyType.MEET_ACCEPT)
