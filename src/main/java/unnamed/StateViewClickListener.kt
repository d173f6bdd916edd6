/*
 * On click, hides the state view for ERROR or EMPTY states, then runs the optional retry callback
 * in every case.
 */
package unnamed

import android.view.View
import com.dorrelix.qiaoqiao.base.widget.QQStateView

class StateViewClickListener(
    private val view: QQStateView,
    private val state: QQStateView.ViewState,
    private val onRetry: (() -> Unit)?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (state.type) {
            QQStateView.StateType.ERROR, QQStateView.StateType.EMPTY -> view.visibility = View.GONE
            else -> {}
        }
        onRetry?.invoke()
    }
}
