/*
 * Carries an integer message status as a value typed as ChatUserInfo.
 */
package com.dorrelix.qiaoqiao.chatroom.vo

import unnamed.ChatUserInfo

class MessageStatusPayload(val status: Int) : ChatUserInfo
