/*
 * Date details mapped from JSON by Gson that can be passed through an Android Parcel.
 * writeToParcel writes the four strings in field order, and createFromParcel reads them back in
 * that same order, so the two must change together.
 */
package com.dorrelix.qiaoqiao.base.vo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DateInfo(@SerializedName("title") val title: String,
                    @SerializedName("topic") val topic: String,
                    @SerializedName("time") val time: String?,
                    @SerializedName("location") val location: String?) : Parcelable {
    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(title)
            writeString(topic)
            writeString(time)
            writeString(location)
        }
    }

    companion object CREATOR : Parcelable.Creator<DateInfo> {
        override fun createFromParcel(parcel: Parcel): DateInfo {
            return with(parcel) {
                DateInfo(readString(), readString(), readString(), readString())
            }
        }

        override fun newArray(size: Int): Array<DateInfo?> {
            return arrayOfNulls(size)
        }
    }
}
