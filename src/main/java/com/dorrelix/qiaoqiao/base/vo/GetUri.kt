/*
 * Gson-mapped pair of a content id and its URL.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

data class GetUri(
        @SerializedName("content_id") val contentId: String, 
        @SerializedName("url") val url: String)
