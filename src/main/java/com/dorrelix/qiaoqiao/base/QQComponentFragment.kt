/*
 * Base fragment that caches its inflated root view so later onCreateView calls can reuse it. It
 * routes navigation and toast requests through a dispatcher that createViewFactory builds lazily.
 * onAttach records the host context and activity and copies the activity intent's extras into the
 * fragment arguments. Subclasses call createRootView from onCreateView, which returns the cached
 * view or inflates the layout, reports it through onViewInflated and stores it with the reference
 * type from getViewReferenceType.
 */
package com.dorrelix.qiaoqiao.base

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dorrelix.qiaoqiao.base.vo.AbsStatusResource
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.base.widget.QQStateView
import unnamed.AppUtils
import unnamed.MessageDispatcher
import unnamed.ReferenceHolder
import unnamed.StatusViewHost
import unnamed.UiEventBinder

/**
 * 基础Fragment类，提供通用功能支持
 */
abstract class QQComponentFragment : Fragment(), StatusViewHost {
    
    /** View缓存持有者 */
    @JvmField val viewCache = ReferenceHolder<View>()
    
    /** 界面事件分发器 */
    private val uiEventBinder: MessageDispatcher by lazy { createViewFactory() }

    /**
     * Both fields are set in onAttach and are not cleared anywhere in this class.
     */
    var hostContext: Context? = null
    @JvmField var hostActivity: AppCompatActivity? = null

    fun requireHostContext(): Context {
        // Before onAttach, this falls back to the app-wide context instead of throwing.
        return hostContext ?: AppUtils.getAppContext2()
    }

    /**
     * 当View被inflate时调用
     * @param view 新创建的View
     */
    @CallSuper
    open fun onViewInflated(view: View) {
        Log.d("QQComponentFragment", "onViewInflated: $view, class: ${javaClass.simpleName}")
    }

    /** 页面跳转 */
    fun navigate(navigationData: NavigationData) {
        uiEventBinder.navigate(navigationData)
    }

    /** 显示Toast提示 */
    fun showToast(toast: QQToast) {
        uiEventBinder.showToast(toast)
    }

    override fun getStatusConfig(sr: AbsStatusResource<*>): QQStateView.ViewState {
        return super.getStatusConfig(sr)
    }

    override fun createLayoutParams(container: ViewGroup): ViewGroup.LayoutParams {
        return super.createLayoutParams(container)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
        // This is null when the host is not an AppCompatActivity, and then no extras are merged.
        hostActivity = activity as? AppCompatActivity

        // 合并Activity传递的参数
        try {
            // putAll overwrites arguments that share a key with an extra. For example, an argument
            // id=1 and an extra id=2 leave id=2.
            if(arguments==null){
                arguments = Bundle()
            }
            val intent = hostActivity?.intent
            val extras = intent?.extras
            if(extras != null){
                arguments?.putAll(extras)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun showStatus(sr: AbsStatusResource<*>) {
        super.showStatus(sr)
    }

    override fun getStatusView(): QQStateView? {
        return super.getStatusView()
    }

    /**
     * 获取View引用类型
     * @return 引用类型枚举值
     */
    open fun getViewReferenceType(): ReferenceHolder.RefType = ReferenceHolder.RefType.STRONG

    /**
     * 创建界面事件处理器，子类可重写
     * @return UiEventBinder实例
     */
    open fun createViewFactory(): UiEventBinder {
        // This runs on the first use of uiEventBinder, so the context is taken at that point and
        // not at construction.
        return UiEventBinder(requireHostContext(), this)
    }

    /**
     * 创建根View的通用方法
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @param layoutRes 布局资源ID
     * @return 创建或获取的根View
     */
    open fun createRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        @LayoutRes layoutRes: Int
    ): View? {
        // A view cached from an earlier call is returned unchanged, so onViewInflated runs only
        // for a newly inflated view. If the holder no longer has a view, the layout is inflated
        // again.
        var refView = viewCache.get()
        Log.d("QQComponentFragment", "newRootView called, refView: $refView, " + javaClass.simpleName)
        
        if (refView == null) {
            try {
                // attachToRoot is false because the fragment manager adds the returned view to the
                // container itself.
                refView = inflater.inflate(layoutRes, container, false).also { newView ->
                    onViewInflated(newView)
                    viewCache.set(newView, getViewReferenceType())
                }
            } catch (e: Exception) {
                // Debuggable builds rethrow the inflation error. Other builds log it and fall back
                // to Fragment's default view, which is null unless a layout id was given to the
                // constructor.
                if (requireHostContext().run { applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 }) {
                    throw e
                } else {
                    e.printStackTrace()
                    refView = super.onCreateView(inflater, container, savedInstanceState)
                }
            }
        }
        return refView
    }

    override fun onErrorViewClicked() {
        // 默认空实现，可由子类重写
    }

    override fun invoke(): ViewGroup? {
        // 默认容器为null，可由子类重写
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The hook runs after the view is destroyed, and viewCache is not cleared here, so a
        // strongly held root can be reused when the view is recreated.
        releaseResources()
    }

    /**
     * 资源释放方法，子类可重写
     */
    open fun releaseResources() {
        // 默认空实现，子类可重写释放资源
    }

    /** 获取消息分发器实例 */
    fun getMessageDispatcher(): MessageDispatcher = uiEventBinder
}
