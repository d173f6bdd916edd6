package unnamed

import android.view.animation.Interpolator

/**
 * One shared accelerate-decelerate interpolator, created on first use; interpolators keep no
 * state, so every animator may use the same instance.
 */
object InterpolatorHolder {
    @JvmField
    val interpolator: Lazy<Interpolator> = lazy { CustomInterpolator() }
}
