package com.dorrelix.qiaoqiao.base.arccomponent.func

import com.dorrelix.qiaoqiao.base.vo.DialogInfo
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.base.vo.TouchData

/**
 * set* calls store values in a view model; the other methods are the handlers that run when those
 * values are observed.
 */
interface ComponentViewIn {
    fun setNavigationData(navigationData: NavigationData)
    fun setUserTouchAction(touchData: TouchData)
    fun setToast(toast: QQToast)
    fun setDialogInfo(info: DialogInfo)

    fun showToast(qqToast: QQToast)
    fun showRealDialog(info: DialogInfo)
    fun navToPage(routeData: NavigationData)
    //All actions are set into livedata in ViewModel, than a 'subscriber' will handle those calls
    fun onUserTouchHappens(touchData: TouchData)
}
