/*
 * Envelope that Gson parses tracking replies into; every field is nullable, so a key missing from
 * the JSON leaves that field null.
 */
package com.dorrelix.qiaoqiao.track.api

import com.google.gson.annotations.SerializedName

data class TrackerApiResponse<T>(
    /**
     * 是否成功
     */
    @SerializedName("success")
    val success: Boolean?,
    /**
     * 消息
     */
    @SerializedName("msg")
    val msg: String?,
    /**
     * 数据
     */
    @SerializedName("data")
    val data: T?,
)
