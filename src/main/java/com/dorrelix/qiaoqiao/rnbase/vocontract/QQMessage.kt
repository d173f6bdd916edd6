/*
 * Describes a chat message by id, sender, recipient, time, status and content. Its enums give a
 * numeric message type and a text content type.
 */
package com.dorrelix.qiaoqiao.rnbase.vocontract

import java.util.Date

data class QQMessage(
  val id: String,                 // 消息id
  val type: MessageType,          // 消息类型
  val from: String,               // 消息的发送用户
  val to: String,                 // 消息的发给谁。个人消息或房间id
  val time: Date,
  val status: MsgStatus,
  val content: MsgContent

) {

  enum class MessageType(private val type: Int) {
    PERSONAL(1),
    ROOM(2);

    /**
     * Returns the numeric code: PERSONAL gives 1 and ROOM gives 2.
     */
    fun getType(): Int = this.type;
  }

  enum class ContentType(private val text: String){
    IMAGE("image"),
    TEXT("text");

    fun getText(): String = this.text;
  }

  // 消息状态
  enum class MsgStatus{

  }

  // 消息内容
  data class MsgContent(
    val type: Int,            // content（有效数据）的类型
    val isHidden: Boolean     // 是否隐藏消息
  )
}
