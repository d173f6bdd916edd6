/*
 * Gson envelope around any payload. isSuccess returns true only when "success" is exactly true, so
 * a false or missing value both count as failure.
 */
package com.dorrelix.qiaoqiao.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class QQApiResponse<T>(
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("data")
    val data: T?,
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("code")
    val code: Int?
){
    fun isSuccess(): Boolean{
        return success == true
    }
}
