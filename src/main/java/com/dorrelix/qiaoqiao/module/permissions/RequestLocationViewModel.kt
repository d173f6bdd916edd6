/*
 * Turns two UI triggers into MomentReportIn repository calls and exposes each call's QQResource
 * stream as LiveData. Setting a trigger to true makes switchMap subscribe to the matching
 * repository LiveData, replacing the earlier source; any other value yields AbsentLiveData. A
 * separate SingleLiveEvent signals a detach request.
 */
package com.dorrelix.qiaoqiao.module.permissions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.dorrelix.qiaoqiao.base.arccomponent.AbsentLiveData
import com.dorrelix.qiaoqiao.base.arccomponent.SingleLiveEvent
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.repo.MomentReportIn

class RequestLocationViewModel(private val reportRepo: MomentReportIn) : ViewModel() {

    private val _requestLocPermission = MutableLiveData<Boolean>()
    /**
     * switchMap only runs while this LiveData is observed.
     */
    val submitRequestResult: LiveData<QQResource<Any>> = Transformations.switchMap(_requestLocPermission) {
        if (it == true) {
            reportRepo.locationPermsRequestGrant()
        } else {
            AbsentLiveData.create<QQResource<Any>>() as LiveData<QQResource<Any>>
        }
    }

    private val _showLocPermission = MutableLiveData<Boolean>()
    val submitShowRequestLocResult: LiveData<QQResource<Any>> = Transformations.switchMap(_showLocPermission) {
        if (it == true) {
            reportRepo.locationPermsShow()
        } else {
            AbsentLiveData.create<QQResource<Any>>() as LiveData<QQResource<Any>>
        }
    }

    /**
     * 关闭自己的通知
     */
    val detachMySelfAction = SingleLiveEvent<Boolean>()

    /**
     * 设置location权限请求
     */
    fun setRequestLocPermissionEvent() {
        // Assigning true again still emits, so each call re-runs switchMap and starts a fresh
        // grant request.
        _requestLocPermission.value = true
    }

    fun setShowRequestLocDialogEvent() {
        _showLocPermission.value = true
    }

    fun setDetachMyself() {
        // postValue lets this be called off the main thread, unlike the setValue calls in the two
        // setters above.
        detachMySelfAction.postValue(true)
    }

}
