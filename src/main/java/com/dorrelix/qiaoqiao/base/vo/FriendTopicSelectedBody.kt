/*
 * A message body with no fields that hands MessageBody the string "topic_selected".
 */
package com.dorrelix.qiaoqiao.base.vo

class FriendTopicSelectedBody : MessageBody("topic_selected")
