/*
 * Holds one daily entry's content and id, read from JSON by Gson and passed between Android
 * components as a Parcelable. The companion's CREATOR builds instances through the Parcel
 * constructor, which reads the two strings in the order writeToParcel writes them: content first,
 * then dailyId.
 */
package com.dorrelix.qiaoqiao.base.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 用户日常信息.
 * @param content 日常内容
 * @param dailyId 日常 id
 */
data class UserDaily(
        @JvmField
        @SerializedName("content")
        val content: String?,
        @JvmField
        @SerializedName("daily_id")
        val dailyId: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(dailyId)
    }

    override fun describeContents(): Int = 0

    class UserDailyCreator : Parcelable.Creator<UserDaily> {
        override fun createFromParcel(parcel: Parcel): UserDaily = UserDaily(parcel)

        override fun newArray(size: Int): Array<UserDaily?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = UserDailyCreator()
    }

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())
}
