package com.dorrelix.qiaoqiao.base.arccomponent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorrelix.qiaoqiao.base.vo.RefreshAction

/**
 * 带刷新事件的ViewModel父类
 */
abstract class AbsViewModel : ViewModel() {

    /**
     * 刷新列表事件
     * @see RefreshAction
     */
    val refreshEvent: MutableLiveData<RefreshAction> = MutableLiveData()

}
