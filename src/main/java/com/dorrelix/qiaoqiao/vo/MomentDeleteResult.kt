/*
 * Carries the id of a deleted post, which Gson fills from the JSON key post_id.
 */
package com.dorrelix.qiaoqiao.vo

import com.google.gson.annotations.SerializedName

/**
 * 删除一条消息的返回数据
 */
data class MomentDeleteResult(
        @SerializedName("post_id") val feedId: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MomentDeleteResult) return false

        if (feedId != other.feedId) return false

        return true
    }

    /**
     * Hashes feedId alone, matching equals, which compares only that field.
     */
    override fun hashCode(): Int {
        return feedId.hashCode()
    }

    override fun toString(): String = "MomentDeleteResult(feedId=$feedId)"
}
