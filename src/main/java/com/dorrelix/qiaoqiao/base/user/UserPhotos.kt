/*
 * Holds one photo's url and id, named for Gson by the JSON keys, and makes it Parcelable so it can
 * move between Android components.
 */
package com.dorrelix.qiaoqiao.base.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserPhotos(
    @SerializedName("url") val url:String?,
    @SerializedName("photo_id") val photoId:String?
):Parcelable{
    /**
     * Reads the two strings in the same order writeToParcel writes them, url first and then
     * photoId; changing only one side would swap the values.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(photoId)
    }

    override fun describeContents(): Int =0
    companion object CREATOR : Parcelable.Creator<UserPhotos> {
        override fun createFromParcel(parcel: Parcel): UserPhotos {
            return UserPhotos(parcel)
        }

        override fun newArray(size: Int): Array<UserPhotos?> {
            return arrayOfNulls(size)
        }
    }
}
