/*
 * Carries an AudioBody as a value typed as ChatUserInfo.
 */
package com.dorrelix.qiaoqiao.chatroom.vo

import com.dorrelix.qiaoqiao.base.vo.AudioBody
import unnamed.ChatUserInfo

class AudioMsgPayload(val body: AudioBody) : ChatUserInfo
