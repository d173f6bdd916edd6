package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.dorrelix.qiaoqiao.base.user.LoginUser
import com.dorrelix.qiaoqiao.base.user.QQUser
import com.dorrelix.qiaoqiao.module.user.UserMgr

/**
 * The logged-in user. It is kept as JSON in the private user preferences, so the login survives a
 * restart, and cached in memory after the first read. A save also goes to UserMgr, which the older
 * API code reads the login from.
 */
object UserSession {
    private const val PREFS_NAME = "private_user_info"
    private const val KEY_LOGIN_USER = "login_user"

    @Volatile
    private var loginUser: LoginUser? = null

    private fun preferences(context: Context = AppUtils.getAppContext()): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * The stored login, or LoginUser.UN_LOGIN_USER when nobody is logged in.
     */
    @JvmStatic
    fun getLoginUser(): LoginUser {
        loginUser?.let { return it }
        synchronized(this) {
            val json = preferences().getString(KEY_LOGIN_USER, null)
            val stored = JsonUtils.fromJson<LoginUser>(json, LoginUser::class.java) ?: LoginUser.UN_LOGIN_USER
            loginUser = stored
            return stored
        }
    }

    @JvmStatic
    fun instance(): LoginUser = getLoginUser()

    @JvmStatic
    fun saveLoginUser(user: LoginUser) {
        val json = JsonUtils.toJson(user)
        synchronized(this) {
            preferences().edit().putString(KEY_LOGIN_USER, json).commit()
            loginUser = user
        }
        UserMgr.saveUserInfoSync(
            JsonUtils.fromJson<com.dorrelix.qiaoqiao.module.user.LoginUser>(
                json, com.dorrelix.qiaoqiao.module.user.LoginUser::class.java))
    }

    @JvmStatic
    fun saveUser(user: LoginUser) {
        saveLoginUser(user)
    }

    /**
     * Forgets the login here and in UserMgr.
     */
    @JvmStatic
    fun logout(context: Context) {
        synchronized(this) {
            preferences(context).edit().remove(KEY_LOGIN_USER).commit()
            loginUser = LoginUser.UN_LOGIN_USER
        }
        UserMgr.clearCurUser()
    }

    /**
     * The logged-in user's profile, QQUser.UNKNOWN_USER when there is none.
     */
    @JvmStatic
    fun currentUser(): QQUser = getLoginUser().user ?: QQUser.UNKNOWN_USER

    @JvmStatic
    fun current(): QQUser = currentUser()

    @JvmStatic
    fun getInstance(): QQUser = currentUser()

    /**
     * The login's user id, else the profile's, else "".
     */
    @JvmStatic
    fun currentUserId(): String = getLoginUser().userId ?: currentUser().userId ?: ""

    @JvmStatic
    fun getCurrentUserId(): String = currentUserId()

    @JvmStatic
    fun getUserId(): String = currentUserId()

    @JvmStatic
    fun getAuthToken(): String = getLoginUser().authToken ?: ""

    @JvmStatic
    fun getToken(): String = getAuthToken()

    /**
     * Logged in when a login is stored with both a user id and a token.
     */
    @JvmStatic
    fun isLoggedIn(): Boolean =
        getLoginUser() != LoginUser.UN_LOGIN_USER && currentUserId().isNotEmpty() && getAuthToken().isNotEmpty()

    /**
     * Prefix for preference keys that belong to the current user.
     */
    @JvmStatic
    fun keyPrefix(): String = "${currentUserId()}_"

    /**
     * The source whose recent stickers are shown and updated: the current user.
     */
    @JvmStatic
    fun getRecentSource(): String = currentUserId()
}
