/*
 * Base dialog fragment that stores the context from onAttach and shows any toast posted to its
 * event view model. It dims the backdrop to 0.3 and calls a releaseResources hook after its view
 * is destroyed.
 */
package com.dorrelix.qiaoqiao.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dorrelix.qiaoqiao.base.vo.QQToast
import kotlin.LazyThreadSafetyMode
import unnamed.FunctionObserver2
import unnamed.ToastUtils
import unnamed.UiEventsViewModel

/**
 * 基础对话框基类
 */
abstract class QQComponentDialog: DialogFragment() {
    /**
     * NONE mode skips locking, so this property must only be read from one thread.
     */
    val componentViewModel by lazy(LazyThreadSafetyMode.NONE) {
        UiEventsViewModel()
    }

    lateinit var _context: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        componentViewModel.toastEvents.observe(this, FunctionObserver2<QQToast?> {
            // A null toast hits the early return and nothing is shown.
            ToastUtils.showToast(requireHostContext(), it ?: return@FunctionObserver2)
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setDimAmount(0.3f)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // showNow commits the transaction at once, so the dialog is already added when show
        // returns.
        showNow(manager, tag)
    }

    fun requireHostContext(): Context {
        // This throws if called before onAttach, because the lateinit field is still unset then.
        return _context
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }

    /**
     * 资源释放方法
     */
    open fun releaseResources() {
        // 默认空实现
    }
}
