package unnamed

import android.animation.ValueAnimator
import com.dorrelix.qiaoqiao.chatroom.VoicePlayView

/**
 * Steps a playing voice message's bars: the animated value runs 0..duration×bars, so each
 * duration adds one bar, and the last bar grows with the time spent in its step.
 */
class AnimatorUpdateHandler(private val view: VoicePlayView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        view.barCount = value / view.duration + 1
        view.progress = (value % view.duration).toFloat() / view.duration
        view.invalidate()
    }
}
