/*
 * Message body tagged "meet_info_card" that carries the sender, the receiver and an ice-breaking
 * card.
 */
package com.dorrelix.qiaoqiao.base.vo

data class MeetInfoCardBody(val from:String,val to:String,val data:IceBreakingCard):MessageBody("meet_info_card")
