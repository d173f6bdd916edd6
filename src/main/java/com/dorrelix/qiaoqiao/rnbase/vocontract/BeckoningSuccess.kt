/*
 * Gson-bound shapes: a nullable current user and remote user, each with name, avatar and id, and a
 * Saying that holds message text and a user id.
 */
package com.dorrelix.qiaoqiao.rnbase.vocontract

import com.google.gson.annotations.SerializedName

data class BeckoningSuccess(
  @SerializedName("currentUser")
  val currentUser: User?,
  @SerializedName("remoteUser")
  val remoteUser: User?
) {
  data class User(
    @SerializedName("name")
    val name: String?,
    @SerializedName("userAvatar")
    val userAvatar: String?,
    @SerializedName("userId")
    val userId: String?
  )

  data class Saying (
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("userId")
    val userId: String?
  ) {
    /**
     * These constants equal the serialized keys of Saying's fields.
     */
    companion object {
      const val USER_ID = "userId"
      const val MSG = "msg"
    }
  }
}
