/*
 * Parses a nullable JSON string with Gson, returning null for null, empty or unparsable input.
 */
package com.dorrelix.qiaoqiao.track.utils

import com.google.gson.Gson
import java.lang.reflect.Type

fun <T> String?.fromJson(type: Type): T? {
    if (this.isNullOrEmpty()) {
        return null
    }
    return try {
        Gson().fromJson<T>(this, type)
    } catch (e: Exception) {
        null
    }
}
