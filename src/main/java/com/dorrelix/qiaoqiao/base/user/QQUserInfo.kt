/*
 * Keeps only photo as a property. The other constructor values are plain parameters that the class
 * body never stores, so they are dropped after construction, and the class is marked deprecated.
 */
package com.dorrelix.qiaoqiao.base.user

import androidx.annotation.Keep
import com.dorrelix.qiaoqiao.base.vo.UserLoc

/**
 * 用户信息.
 *
 * @param photo 用户个人相册
 */
@Keep
@Deprecated(
        message = "不建议再使用该类. 请重新写一个类来代替."
)
class QQUserInfo(
        val photo: List<String>?,
        userId: String?,
        gender: Int,
        nickName: String?,
        avatar: String?,
        age: Int,
        height: String?,
        education: String?,
        occupation: String?,
        signature: String?,
        constellation: String?,
        hometown: String?,
        city: String?,
        socialObjective: String?,
        portrait: QQUserPortrait?,
        birthday: String?,
        location: UserLoc? = null)
