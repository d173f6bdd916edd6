/*
 * Animator callback for the handshake countdown: it maps progress to milliseconds left out of
 * 5000, shows them as rounded seconds on the button, and calls refresh once per new positive
 * second. The last second is kept in an IntRef shared with the creator.
 */
package unnamed

import android.animation.ValueAnimator
import android.util.Log
import com.dorrelix.qiaoqiao.handshake.HandshakeActivity
import kotlinx.android.synthetic.main.activity_handshake.*
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class HandshakeProgressListener(
        private val activity: HandshakeActivity,
        private val lastRoundedSecond: Ref.IntRef
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val progress = animator.animatedValue as Int
        activity.handshake_progress.progress = progress
        // Each unit of progress is 5 ms, e.g. progress 300 leaves 3500 ms.
        val leftMillis = 5000L - progress * 5
        // Adding 0.5 before rounding: 3500 ms gives 4.0, so 4; 2950 ms gives 3.45, so 3.
        val roundedSecond = (leftMillis / 1000.0f + 0.5f).roundToInt()
        if (lastRoundedSecond.element != roundedSecond && roundedSecond > 0) {
            Log.d("HandshakeActivity", "上报握手信息")
            activity.shakeViewModel.refresh()
            lastRoundedSecond.element = roundedSecond
        }
        activity.shake_btn.text = "${roundedSecond}s"
    }
}
