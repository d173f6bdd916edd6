/*
 * Describes a user profile Gson fills from JSON. Alternate keys let it read payloads that name the
 * id, nickname or signature differently, and unannotated fields such as isLocked, loc and photos
 * match by their Kotlin names. The gender and completeness checks read these fields.
 */
package com.dorrelix.qiaoqiao.module.user

import com.google.gson.annotations.SerializedName
import com.dorrelix.qiaoqiao.vo.QQImage

data class QQUser(
    @SerializedName(value = "user_id",alternate = ["id"])
    var userId: String?,
    @SerializedName("gender")
    val gender: Int,
    @SerializedName(value = "nickname",alternate = ["user_nickname"])
    val nickName: String?,
    @SerializedName("avatar_url")
    val avatar: String?,
    @SerializedName("age")
    val age: Int,
    @SerializedName("height")
    val height: String?,
    @SerializedName("education")
    val education: String?,
    @SerializedName("occupation")
    val occupation: String?,
    val isLocked: Boolean,
    @SerializedName(value = "signature",alternate = ["introduction"])
    val signature: String?,
    //星座
    @SerializedName("constellation")
    val constellation: String?,
    //当前位置
    val loc: String?,
    //个人相册
    val photos: List<QQImage>?,
    //家乡
    @SerializedName("hometown")
    val hometown: String?,
    //现居地
    @SerializedName("city")
    val city: String?,
    //交友目的
    @SerializedName("social_objective")
    val socialObjective: String?,
    @SerializedName("portrait")
    val portrait: QQUserPortrait?
) {
    /**
     * Fallback filled with display text; gender -1 and the null height and portrait keep isMale
     * and isUserQualified false.
     */
    companion object {
        //未知用户
        @JvmField
        val UNKNOWN_USER =  QQUser("", -1, "未知", null, 0,
            null, "未知", "未知", false,
            "暂无签名", "暂无星座", "未知位置", null, null,
            "未知", "未填写",null)
    }

    /**
     * Only gender 0 counts as male, so -1 and any other code read as not male.
     */
    val isMale: Boolean
        get() = gender == 0

    /**
     * True only if all six text fields and portrait.current are non-empty; a null portrait yields
     * null, which fails the check.
     */
    fun isUserQualified(): Boolean {
        return !(occupation.isNullOrEmpty() ||
                education.isNullOrEmpty() ||
                city.isNullOrEmpty() ||
                hometown.isNullOrEmpty() ||
                height.isNullOrEmpty() ||
                socialObjective.isNullOrEmpty() ||
                portrait?.current.isNullOrEmpty()
                )
    }
}
