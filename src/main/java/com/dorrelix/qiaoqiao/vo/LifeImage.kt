/*
 * Holds one photo entry parsed by Gson from snake_case JSON keys into camelCase properties; id,
 * topicId and userId are non-null Int, and every other field is nullable.
 */
package com.dorrelix.qiaoqiao.vo

import com.google.gson.annotations.SerializedName
import com.dorrelix.qiaoqiao.base.vo.QQImage

data class LifeImage(
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("id")
    val id: Int,
    @SerializedName("photo")
    val photo: QQImage?,
    @SerializedName("photo_desc")
    val photoDesc: String?,
    @SerializedName("photo_id")
    val photoId: String?,
    @SerializedName("photo_url")
    val photoUrl: String?,
    @SerializedName("question")
    val question: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("status_text")
    val statusText: String?,
    @SerializedName("topic_id")
    val topicId: Int,
    @SerializedName("user_id")
    val userId: Int
)
