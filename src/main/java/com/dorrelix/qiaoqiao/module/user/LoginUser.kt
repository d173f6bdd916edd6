/*
 * Holds the login response Gson maps from snake_case keys, pairing the auth and IM tokens and
 * their expiry numbers with a nested QQUser profile.
 */
package com.dorrelix.qiaoqiao.module.user

import com.google.gson.annotations.SerializedName

data class LoginUser(
    @SerializedName("auth_token")
    val authToken: String?,
    @SerializedName("auth_token_expire_in")
    val authTokenExpireIn: Int,
    @SerializedName("device_id")
    val deviceId: String?,
    @SerializedName("im_token")
    val imToken: String?,
    @SerializedName("im_token_expire_in")
    val imTokenExpireIn: Int,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("register_complete")
    val registerComplete: Boolean,
    @SerializedName("user_alias")
    val userAlias: String?,
    @SerializedName("is_new_user")
    val isNewUser: Boolean,
    @SerializedName("user_id")
    val userId: String?,
    @SerializedName("user")
    val user: QQUser?
) {

    companion object {
        /**
         * Signed-out placeholder with a null auth token, zero expiries and empty strings; its user
         * has gender -1 and a null portrait, so isMale and isUserQualified are false.
         */
        @JvmField
        val UN_LOGIN_USER = LoginUser(null, 0, "", "", 0, "",
            false, "", false, "",
            QQUser("", -1, null, null, 0, null, null, null, false,
                null, null, null, null, null, null, null, null))
    }
}
