/*
 * Message body tagged "new_meet" with a meet id mapped from "meet_id" and a source.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

data class NewMeetMsgBody(@SerializedName("meet_id") val meetId:String,val source:String) :
    MessageBody("new_meet")
