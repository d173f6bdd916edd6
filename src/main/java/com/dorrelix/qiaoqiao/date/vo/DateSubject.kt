/*
 * A date topic parsed from JSON, where only `engTitle` needs a key mapping.
 */
package com.dorrelix.qiaoqiao.date.vo

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * `Keep` stops shrinking from renaming fields, so Gson's reflection still matches the JSON keys.
 */
@Keep
data class DateSubject(
        val id: String,
        val title: String?,
        @SerializedName("eng_title") val engTitle: String?,
        val topic: String?
)
