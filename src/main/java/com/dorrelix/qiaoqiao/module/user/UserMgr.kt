/*
 * Keeps the logged-in user as JSON in a private preferences file and caches the parsed LoginUser
 * in memory. Saves write the JSON under the object lock and mark the cache dirty. The next
 * currentLoginUser call reparses the JSON and clears the flag, and every other getter reads
 * through that call.
 */
package com.dorrelix.qiaoqiao.module.user

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.MainApplication
import unnamed.JsonUtils as JsonUtil
import java.lang.reflect.Type

object UserMgr {
    private const val KEY_USER = "user"
    private const val TAG = "UserMgr"

    /**
     * Opened on first use, so MainApplication.instance must be set by then or the !! throws.
     */
    private val userPref: SharedPreferences by lazy {
        MainApplication.instance!!.getSharedPreferences("private_user_info", Context.MODE_PRIVATE)
    }

    private var currentUser: LoginUser = LoginUser.UN_LOGIN_USER

    /**
     * Starts true so the first read loads from disk; volatile so the unlocked check sees saves
     * made on other threads.
     */
    @Volatile
    private var isUserInfoDirty = true

    @JvmStatic
    fun saveUserInfoSync(user: LoginUser?) {
        synchronized(this) {
            userPref.edit().putString(KEY_USER, JsonUtil.toJson(user)).commit()
            isUserInfoDirty = true
        }
    }

    @JvmStatic
    fun saveUserInfoAsync(user: LoginUser?) {
        synchronized(this) {
            // apply updates the in-memory preferences at once, so the reparse after the flag is
            // set still sees this user.
            userPref.edit().putString(KEY_USER, JsonUtil.toJson(user)).apply()
            isUserInfoDirty = true
        }
    }

    @JvmStatic
    fun curUser(): QQUser {
        return currentLoginUser().user ?: QQUser.UNKNOWN_USER
    }

    @JvmStatic
    fun currentLoginUser(): LoginUser {
        if (isUserInfoDirty) {
            synchronized(this) {
                val string = userPref.getString(KEY_USER, null)
                val type: Type = object : TypeToken<LoginUser>() {}.type
                val user = JsonUtil.fromJson(string, type) as LoginUser?
                currentUser = user ?: LoginUser.UN_LOGIN_USER
                isUserInfoDirty = false
            }
        }
        return currentUser
    }

    @JvmStatic
    fun isLogin(): Boolean {
        // A stored user with an id but an empty token still counts as logged out.
        return currentLoginUser() != LoginUser.UN_LOGIN_USER && userId().isNotEmpty() && userToken().isNotEmpty()
    }

    @JvmStatic
    fun userId(): String {
        return currentLoginUser().userId ?: curUser().userId ?: ""
    }

    @JvmStatic
    fun userToken(): String {
        return currentLoginUser().authToken ?: ""
    }

    @JvmStatic
    fun clearCurUser() {
        saveUserInfoAsync(null)
    }
}
