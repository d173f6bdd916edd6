/*
 * Status-view host for the dates fragment that reports only error and empty states, as a short
 * toast. State configs, layout params and the status view come from the shared helper, and no
 * container view is supplied.
 */
package unnamed

import android.view.ViewGroup
import com.dorrelix.qiaoqiao.base.vo.AbsStatusResource
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.base.widget.QQStateView
import com.dorrelix.qiaoqiao.date.DatesFragment

class DatesStatusHandler(@JvmField val fragment: DatesFragment) : StatusViewHost {

    /**
     * Clicks on the error view are ignored.
     */
    override fun onErrorViewClicked() {}

    /**
     * No container ViewGroup is provided for a status view.
     */
    override fun invoke(): ViewGroup? {
        return null
    }


    override fun getStatusConfig(sr: AbsStatusResource<*>): QQStateView.ViewState =
        StatusViewHost.StatusViewHelper.resolveStatusConfig(sr)

    override fun createLayoutParams(container: ViewGroup): ViewGroup.LayoutParams =
        StatusViewHost.StatusViewHelper.createDefaultLayoutParams(container)

    override fun showStatus(sr: AbsStatusResource<*>) {
        if (sr.isError || sr.isEmpty) {
            // Codes listed in CODES_POPUP_DIALOG get no toast. When statusMsg is null, a fixed
            // fallback text is shown instead.
            if (!BaseConst.Codes.CODES_POPUP_DIALOG.contains(sr.code)) {
                fragment.showToast(
                    QQToast.Companion.simpleShort(sr.statusMsg ?: "申请失败，请重试")
                )
            }
        }
    }

    override fun getStatusView(): QQStateView? {
        return StatusViewHost.StatusViewHelper.findOrCreateStatusView(this)
    }
}
