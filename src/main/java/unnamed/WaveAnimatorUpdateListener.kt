package unnamed

import android.animation.ValueAnimator
import com.dorrelix.qiaoqiao.ui.chat.VoiceRecordView

/** Moves the recording wave: the animated fraction becomes the drawable's progress. */
class WaveAnimatorUpdateListener(private val drawable: VoiceRecordView.RecordWaveDrawable) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        drawable.progress = animation.animatedValue as Float
        drawable.invalidateSelf()
    }
}
