/*
 * Base ViewModel with a one-shot toast event; setToast sets synchronously, so call it on the main
 * thread.
 */
package com.dorrelix.qiaoqiao.base.arccomponent

import androidx.lifecycle.ViewModel
import com.dorrelix.qiaoqiao.base.vo.QQToast

abstract class QQBaseViewModel : ViewModel() {

    val toastEvent = SingleLiveEvent<QQToast>()

    fun setToast(qqToast: QQToast) {
        toastEvent.value = qqToast
    }

}
