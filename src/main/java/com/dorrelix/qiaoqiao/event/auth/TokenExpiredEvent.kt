/*
 * Carries a token-expiry message, with a constant action string naming the event.
 */
package com.dorrelix.qiaoqiao.event.auth

data class TokenExpiredEvent(val msg:String){

    companion object{
        const val ACTION = "token_expired_action"
    }

}
