/*
 * Shares one-shot toast, dialog, navigation and touch requests between components through
 * SingleLiveEvent fields, which are exposed read-only as LiveData. Each setter casts its field
 * back to MutableLiveData, which always succeeds, and sets the value synchronously, so setters
 * must run on the main thread. Each value reaches one observer once.
 */
package com.dorrelix.qiaoqiao.base.arccomponent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorrelix.qiaoqiao.base.vo.DialogInfo
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.base.vo.TouchData

/**
 * 方便Toast、Dialog、Navigation跨组件
 */
class ComponentViewModel : ViewModel() {

    val toastLiveData: LiveData<QQToast> = SingleLiveEvent()
    val showDialogLiveData: LiveData<DialogInfo> = SingleLiveEvent()
    val navigationLiveData: LiveData<NavigationData> = SingleLiveEvent()
    val touchActionLiveData: LiveData<TouchData> = SingleLiveEvent()

    fun setToast(toast: QQToast) {
        (toastLiveData as? MutableLiveData<QQToast?>)?.value = toast
    }

    fun setDialogInfo(dialogInfo: DialogInfo) {
        (showDialogLiveData as? MutableLiveData<DialogInfo>)?.value = dialogInfo
    }

    fun setNavigationData(navigation: NavigationData) {
        (navigationLiveData as? MutableLiveData<NavigationData>)?.value = navigation
    }

    fun setTouchData(data: TouchData) {
        (touchActionLiveData as? MutableLiveData<TouchData>)?.value = data
    }
}
