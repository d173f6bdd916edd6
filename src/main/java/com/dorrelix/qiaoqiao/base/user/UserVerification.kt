/*
 * Holds three verification flags parsed from JSON and makes them Parcelable by writing each
 * Boolean as an Int of 1 or 0.
 */
package com.dorrelix.qiaoqiao.base.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserVerification(
    @SerializedName("education_verified") val educationVerified:Boolean,
    @SerializedName("id_verified") val idVerified:Boolean,
    @SerializedName("work_verified") val workVerified:Boolean
):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (educationVerified) 1 else 0)
        parcel.writeInt(if (idVerified) 1 else 0)
        parcel.writeInt(if (workVerified) 1 else 0)
    }

    override fun describeContents(): Int =0
    companion object CREATOR : Parcelable.Creator<UserVerification> {
        override fun createFromParcel(parcel: Parcel): UserVerification {
            // Reads the Ints back in the order they were written (education, id, work), and any
            // nonzero value becomes true, so a written 1 gives true and 0 gives false.
            return UserVerification(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UserVerification?> {
            return arrayOfNulls(size)
        }
    }
}
