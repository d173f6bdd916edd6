/*
 * Implements StatusViewHost by showing a short toast for error resources; error-view clicks do
 * nothing and invoke returns null.
 */
package unnamed

import android.view.ViewGroup
import com.dorrelix.qiaoqiao.base.vo.AbsStatusResource
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.base.widget.QQStateView

/**
 * StatusViewBinder
 *
 * [QQStateView] 状态处理的实现类
 *
 * Conventions: 当调用资源带有 `statusMsg` （可能为空）则默认提示文案。
 */
class StatusViewBinder(
   val componentView: UiEventTarget
) : StatusViewHost {

   override fun showStatus(sr: AbsStatusResource<*>) {
      if (sr.isError) {
         // Errors whose code is in CODES_POPUP_DIALOG get no toast; other errors show statusMsg,
         // or a fixed fallback text when it is null.
         if (sr.code !in BaseConst.Codes.CODES_POPUP_DIALOG) {
            componentView.showToast(QQToast.simpleShort(sr.statusMsg ?: "未知错误"))
         }
      }
   }

   override fun onErrorViewClicked() {
   }

   override fun invoke(): ViewGroup? = null
}
