/*
 * Holds a conversation and user ID; @Keep exempts it from code shrinking.
 */
package com.dorrelix.qiaoqiao.chatsession.vo

import androidx.annotation.Keep
import com.dorrelix.qiaoqiao.base.vo.ChatInfoBean

@Keep
data class SessionDetails(
    var conv: ChatInfoBean?,
    var user_id: Long = 0
)
