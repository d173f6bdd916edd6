/*
 * Routes toast, dialog, navigation and touch requests through a view model and back to handlers
 * that act on the stored context. The set methods only push data into the view model.
 * setupLiveData, run from init, binds each LiveData to its handler through lifecycleOwner, so
 * handlers run as those values are observed. Null values are skipped, and each show or navigate
 * handler does nothing when the context reference yields null.
 */
package com.dorrelix.qiaoqiao.base.arccomponent.func

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import com.dorrelix.qiaoqiao.base.arccomponent.ComponentViewModel
import com.dorrelix.qiaoqiao.base.arccomponent.observe
import com.dorrelix.qiaoqiao.base.utils.navToActivity
import com.dorrelix.qiaoqiao.base.utils.QQToastUtil
import unnamed.ReferenceHolder as Ref
import com.dorrelix.qiaoqiao.base.vo.DialogInfo
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.base.vo.TouchData

open class ComponentView(context: Context, private val lifecycleOwner: LifecycleOwner) : ComponentViewIn {
    private val viewModel = ComponentViewModel()
    private val contextRef = Ref(context, Ref.RefType.STRONG)

    /**
     * Subscriptions are made at construction, so the four handlers are bound before the set
     * methods are used.
     */
    init {
        setupLiveData()
    }

    private fun setupLiveData() {
        with(viewModel) {
            lifecycleOwner.observe(toastLiveData) { qqToast ->
                qqToast?.apply { showToast(this) }
            }
            lifecycleOwner.observe(showDialogLiveData) { dialogInfo ->
                dialogInfo?.apply { showRealDialog(dialogInfo) }
            }
            lifecycleOwner.observe(navigationLiveData) { routeData ->
                routeData?.apply { navToPage(routeData) }
            }
            lifecycleOwner.observe(touchActionLiveData) { data ->
                data?.apply { onUserTouchHappens(data) }
            }
        }
    }

    override fun setNavigationData(navigationData: NavigationData) {
        viewModel.setNavigationData(navigationData)
    }

    override fun setUserTouchAction(touchData: TouchData) {
        viewModel.setTouchData(touchData)
    }

    override fun setToast(toast: QQToast) {
        viewModel.setToast(toast)
    }

    override fun setDialogInfo(info: DialogInfo) {
        viewModel.setDialogInfo(info)
    }

    override fun showToast(qqToast: QQToast) {
        contextRef.get()?.let { QQToastUtil.showMessage(it, qqToast) }
    }

    override fun showRealDialog(info: DialogInfo) {
        contextRef.get()?.let {
            val builder = AlertDialog.Builder(it)
            // A null title, message or button text becomes an empty string rather than being left
            // unset.
            builder.setTitle(info.title ?: "")
                .setMessage(info.message ?: "")
                .setPositiveButton(info.posBtn ?: "") { dialog, which ->
                    info.posCallback?.onClick(dialog, which)
                    // The caller's callback runs first, and the dialog is then dismissed whether
                    // or not a callback was given.
                    dialog.dismiss()
                }
                .setNegativeButton(info.negBtn ?: "") { dialog, which ->
                    info.negCallback?.onClick(dialog, which)
                    dialog.dismiss()
                }
                .setCancelable(info.cancellable)
                .create().show()
        }
    }

    override fun navToPage(routeData: NavigationData) {
        contextRef.get()?.let {
            it.navToActivity(routeData.clz) {
                // Extras are added only when the route data carries a non-null extras value.
                routeData.extras?.let { extras -> it.putExtras(extras) }
            }
        }
    }

    override fun onUserTouchHappens(touchData: TouchData) {
        // The default only posts a toast back through the view model, so subclasses override this
        // to react to touches.
        setToast(QQToast.simpleShort("Please implement actionOnTouchData() method in your own class"))
    }
}
