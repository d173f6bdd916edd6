/*
 * Requests a retry by setting retryTrigger to true on click, but only while the state view shows
 * ERROR.
 */
package unnamed

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.dorrelix.qiaoqiao.base.widget.QQStateView

class RetryClickListener(
    private val stateView: QQStateView,
    private val retryTrigger: MutableLiveData<Boolean>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (stateView.currentState?.type == QQStateView.StateType.ERROR) {
            retryTrigger.value = true
        }
    }
}
