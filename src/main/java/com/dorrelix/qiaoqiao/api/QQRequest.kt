/*
 * Wraps a string or a file as a request body labelled JSON in UTF-8, whatever the file holds.
 */
package com.dorrelix.qiaoqiao.api

import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

object QQRequest {

    fun createRequestBody(content: String): RequestBody {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content)
    }

    fun createRequestBody(file: File): RequestBody {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), file)
    }
}
