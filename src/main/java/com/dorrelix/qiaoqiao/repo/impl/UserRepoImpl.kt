/*
 * Implements the user repository; getUserInfo returns a fresh MutableLiveData that never receives
 * a value.
 */
package com.dorrelix.qiaoqiao.repo.impl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.module.user.QQUser
import com.dorrelix.qiaoqiao.repo.UserRepoIn

class UserRepoImpl : UserRepoIn {
    /**
     * Each call creates a new, unset LiveData, so the userId argument has no effect on what
     * observers receive.
     */
    override fun getUserInfo(userId: String): LiveData<QQResource<QQUser>> {
        return MutableLiveData<QQResource<QQUser>>()
    }
    private val imageUrls = arrayOf<String>(
        "https://wallpapercave.com/wp/wp2879880.jpg",
        "https://hdwallpaperim.com/wp-content/uploads/2017/08/31/154865-prism-Pink_Floyd-Dark_Side_Of_The_Moon.jpg",
        "https://vcet.co/wp-content/uploads/2018/08/GOOGLE.jpg",
        "http://a3.att.hudong.com/14/75/01300000164186121366756803686.jpg"
    )
}
