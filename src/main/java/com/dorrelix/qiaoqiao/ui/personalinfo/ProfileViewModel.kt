/*
 * Loads the user's info on demand: getUserInfo sets the _userInfoGetter trigger, and switchMap
 * answers it by calling userRepoIn.getUserInfo and exposing that LiveData as userInfoData.
 */
package com.dorrelix.qiaoqiao.ui.personalinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dorrelix.qiaoqiao.base.utils.Strings
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.module.user.QQUser
import com.dorrelix.qiaoqiao.repo.UserRepoIn

class ProfileViewModel(
    private val userRepoIn: UserRepoIn
) : ViewModel() {

    private val _userInfoGetter = MutableLiveData<Boolean>()
    val userInfoData: LiveData<QQResource<QQUser>> = Transformations.switchMap(_userInfoGetter) {
        userRepoIn.getUserInfo(Strings.randomString(10))
    }

    fun getUserInfo() {
        // The trigger is skipped when it is already true or when the current resource reports
        // isLoaded, so repeated calls start no new load; setting value must happen on the main
        // thread.
        if (this._userInfoGetter.value != true && this.userInfoData.value?.isLoaded != true) {
            _userInfoGetter.value = true
        }
    }
}
