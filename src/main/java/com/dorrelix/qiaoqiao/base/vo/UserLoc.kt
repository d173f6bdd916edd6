/*
 * User location parsed from JSON and made Parcelable via @Parcelize; the JSON key text fills
 * readableLoc.
 */
package com.dorrelix.qiaoqiao.base.vo

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserLoc(
    @SerializedName("text") val readableLoc: String?,
    @SerializedName("city") val city: String?
) : Parcelable
