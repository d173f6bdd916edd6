/*
 * Shows a non-null toast using the owner's contextRef, and skips it when that reference yields no
 * context.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.QQToast

class ShowToastLambda(private val owner: UiEventBinder): Function1<QQToast?, Unit> {
    override fun invoke(toast: QQToast?) {
        if (toast != null) {
            val context = owner.contextRef.get()
            if (null != context) {
                ToastUtils.showToast(context, toast)
            }
        }
    }
}
