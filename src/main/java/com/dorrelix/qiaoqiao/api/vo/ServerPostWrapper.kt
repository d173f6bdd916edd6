/*
 * Gson holder for a reply whose JSON carries a nullable "post" object.
 */
package com.dorrelix.qiaoqiao.api.vo

import com.google.gson.annotations.SerializedName

data class ServerPostWrapper(@SerializedName("post") val post: ServerPost?)
