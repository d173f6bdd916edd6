/*
 * Detaches the listener from the host's view animator once an animation ends; a cancel is routed
 * through the same end path.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorEndListener(private val host: ShowViewAction) : AnimatorListenerAdapter() {
  override fun onAnimationCancel(animation: Animator) {
    super.onAnimationCancel(animation)
    onAnimationEnd(animation)
  }

  override fun onAnimationEnd(animation: Animator) {
    super.onAnimationEnd(animation)
    host.view.animate().setListener(null)
  }
}
