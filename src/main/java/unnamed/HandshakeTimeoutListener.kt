/*
 * Reports a handshake timeout error to HandshakeActivity when the timeout animation ends on its
 * own.
 */
package unnamed

import android.animation.Animator

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.handshake.HandshakeActivity

class HandshakeTimeoutListener(private val activity: HandshakeActivity) : Animator.AnimatorListener {
    /**
     * Set by a cancel and cleared by the next start, so a cancelled run ends silently.
     */
    private var cancelled = false

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        // A cancelled animation still fires onAnimationEnd, so this check keeps it from reporting
        // a timeout.
        if (cancelled) return
        HandshakeActivity.handleHandshakeResult(
            activity,
            QQResource.error(Throwable("握手超时，请重试"))
        )
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationStart(animation: Animator) {
        cancelled = false
    }
}
