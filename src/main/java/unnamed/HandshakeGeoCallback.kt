/*
 * Turns a location result into a handshake request on the activity's view model, or reports
 * failure.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.handshake.HandshakeActivity

class HandshakeGeoCallback(val activity: HandshakeActivity) : (QQResource<Pair<Float?, Float?>>?) -> Unit {
    override fun invoke(it: QQResource<Pair<Float?, Float?>>?) {
        if (it != null) {
            // A loaded result needs a target user id, and without one nothing happens. Missing
            // coordinates become 0f.
            if (it.isLoaded) {
                val userId = activity.targetUserId
                if (userId != null) {
                    val viewModel = activity.handshakeViewModel
                    val pair = it.data
                    val handshake = HandshakeViewModel.Handshake(userId,
                            pair?.first ?: 0f,
                            it.data?.second ?: 0f)
                    val currentResult = viewModel.handshakeResult.value
                    // The new input is skipped while the current handshake result is loading.
                    if (!StatusResource.isLoading(currentResult?.status)) {
                        viewModel.handshakeInput.value = handshake
                    }
                }
            } else {
                // Any status other than loaded shows a short toast saying location failed and to
                // retry, then stops the progress indicator.
                activity.showToast(QQToast.simpleShort("位置信息获取失败，请重试"))
                activity.stopProgress()
            }
        }
    }

}
