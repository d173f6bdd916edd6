/*
 * Link message payload; Gson maps the JSON keys picture and push_source onto cover and pushSource.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

data class LinkBody(
        val title: String?,
        @SerializedName("picture")
        val cover: String?,
        @SerializedName("push_source")
        val pushSource: String?,
        val content: String?
) : MessageBody("link")
