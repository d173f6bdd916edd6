package com.dorrelix.qiaoqiao.api

/**
 * Result codes compared against QQApiResponse.code.
 */
interface Codes {
    companion object {
        const val DEFAULT = 0
        const val DEFAULT_ERROR = 500
        const val AUTH_TOKEN_EXPIRED = 999
        const val USER_NOT_QUALIFIED = 7000100 // user is not qualified to do certain operations
    }
}
