/*
 * Wraps a single non-null QQUser together with a constant action identifier string.
 */
package com.dorrelix.qiaoqiao.event.user

import com.dorrelix.qiaoqiao.module.user.QQUser

/**
 * 完善用户信息事件
 */
data class FulfilUserInfoEvent(val user:QQUser){
    companion object{
        const val ACTION = "fulfil_user_info_action"
    }
}
