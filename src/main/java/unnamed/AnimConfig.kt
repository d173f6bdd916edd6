package unnamed

import android.view.View
import com.dorrelix.qiaoqiao.base.utils.ANIM_DURATION_SHORT
import com.dorrelix.qiaoqiao.base.utils.fadeIn as fadeInDefaultDuration
import com.dorrelix.qiaoqiao.base.utils.fadeOut as fadeOutDefaultDuration

/** Timing of the chat list's small view animations (e.g. an audio message's unread dot). */
object AnimConfig {
    const val duration: Long = ANIM_DURATION_SHORT
}

/** Fades the view in over duration ms. */
fun View?.fadeIn(duration: Long) {
    fadeInDefaultDuration()
    this?.animate()?.duration = duration
}

/** Fades the view out over duration ms, then hides it (GONE). */
fun View?.fadeOut(duration: Long) {
    fadeOutDefaultDuration()
    this?.animate()?.duration = duration
}
