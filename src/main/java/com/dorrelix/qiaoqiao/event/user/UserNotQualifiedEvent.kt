/*
 * Carries an optional, nullable message plus a constant action string naming the event.
 */
package com.dorrelix.qiaoqiao.event.user

/**
 * 用户不合格事件
 */
data class UserNotQualifiedEvent(val msg:String?){

    companion object{
        const val ACTION = "user_not_qualified_to_operation"
    }

}
