/*
 * An accelerate-decelerate interpolator whose override hands the input straight to the parent, so
 * the easing is unchanged.
 */
package unnamed

import android.view.animation.AccelerateDecelerateInterpolator

internal class CustomInterpolator : AccelerateDecelerateInterpolator() {

    override fun getInterpolation(input: Float): Float {
        return super.getInterpolation(input)
    }
}
