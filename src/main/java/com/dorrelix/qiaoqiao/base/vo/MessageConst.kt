/*
 * Shared key name for a message's play state.
 */
package com.dorrelix.qiaoqiao.base.vo

object MessageConst {
    const val KEY_PLAY_STATE = "play_state"
}
