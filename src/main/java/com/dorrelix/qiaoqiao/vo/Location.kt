/*
 * Gson model holding a location's readable text, read from JSON key text.
 */
package com.dorrelix.qiaoqiao.vo

import com.google.gson.annotations.SerializedName

data class Location(@SerializedName("text") val readableLoc: String?)
