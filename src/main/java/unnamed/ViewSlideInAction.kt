/*
 * Slides the view up from measuredHeight plus endY below its place to rest there, while fading it
 * to full opacity.
 */
package unnamed

import android.view.View

class ViewSlideInAction(val view: View, private val endY: Float) : () -> Unit {
    override fun invoke() {
        view.translationY = view.measuredHeight+endY
        view.animate()
            .alpha(1f)
            .translationY(0f)
            .setListener(AnimationEndListener(this))
    }
}
