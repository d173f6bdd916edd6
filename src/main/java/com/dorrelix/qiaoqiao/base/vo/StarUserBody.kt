/*
 * Message body of type "star_friend"; the companion's constants name two status codes, 1 and 2.
 */
package com.dorrelix.qiaoqiao.base.vo

data class StarUserBody(val content: String?,
                        val matchScore: Int,
                        val status: Int,
                        val action: String?)
    : MessageBody("star_friend") {
    companion object {
        const val STATUS_FINISHED = 1
        const val STATUS_UNFINISHED = 2
    }
}
