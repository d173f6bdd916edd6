/*
 * Declares loading one user's profile by id, observed as LiveData of a QQResource wrapping QQUser.
 */
package com.dorrelix.qiaoqiao.repo

import androidx.lifecycle.LiveData
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.module.user.QQUser

interface UserRepoIn {

    /**
     * 加载用户信息
     *
     * @param userId 用户 id
     */
    fun getUserInfo(userId: String): LiveData<QQResource<QQUser>>
}
