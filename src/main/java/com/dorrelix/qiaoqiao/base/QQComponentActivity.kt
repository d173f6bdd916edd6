/*
 * Base activity that sends toasts through a lazily built dispatcher and offers its content frame
 * as the host for status views. When token handling is left on, onCreate subscribes it to an
 * expired-login topic and an unqualified-operation topic. It keeps two optional dialogs and
 * dismisses both on destroy. Most status-host overrides only forward to the interface defaults.
 */
package com.dorrelix.qiaoqiao.base

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.dorrelix.qiaoqiao.base.vo.AbsStatusResource
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.base.widget.QQStateView
import unnamed.DialogObserver
import unnamed.EventBus
import unnamed.LoginExpiredObserver
import unnamed.MessageDispatcher
import unnamed.StatusViewHost
import unnamed.UiEventBinder

/**
 * 基础Activity类，提供通用功能支持
 */
abstract class QQComponentActivity : AppCompatActivity(), StatusViewHost {
    
    /**
     * The binder is built on the first toast, so an activity that never shows one never creates
     * it. The activity is passed as both arguments.
     */
    private val toastController = lazy<MessageDispatcher> { UiEventBinder(this, this) }

    var loadingDialog: Dialog? = null
    var pendingDialog: Dialog? = null

    /**
     * 获取Toast控制器实例
     */
    open fun getToastController(): MessageDispatcher = toastController.value
    
    /**
     * 显示Toast消息的便捷方法
     */
    fun showToast(toast: QQToast) {
        getToastController().showToast(toast)
    }

    override fun getStatusConfig(sr: AbsStatusResource<*>): QQStateView.ViewState {
        return super.getStatusConfig(sr)
    }

    override fun invoke(): ViewGroup? {
        // android.R.id.content is the frame that holds the setContentView layout, so status views
        // cover the whole page.
        return findViewById(android.R.id.content)
    }

    override fun createLayoutParams(container: ViewGroup): ViewGroup.LayoutParams {
        return super.createLayoutParams(container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A subclass can return false to skip both subscriptions.
        if (isTokenHandlingEnabled()) {
            EventBus.register("token_expired_action", this, LoginExpiredObserver(this))
            EventBus.register("user_not_qualified_to_operation", this, DialogObserver(this))
        }
    }

    /**
     * 是否启用Token处理功能
     */
    open fun isTokenHandlingEnabled(): Boolean = true

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a showing dialog from leaking the destroyed window, and setting
        // the fields to null drops their hold on this activity.
        loadingDialog?.dismiss()
        loadingDialog = null
        pendingDialog?.dismiss()
        pendingDialog = null
    }

    override fun showStatus(sr: AbsStatusResource<*>) {
        super.showStatus(sr)
    }

    override fun getStatusView(): QQStateView? {
        return super.getStatusView()
    }

    override fun onErrorViewClicked() {
        // 默认空实现
    }
}
