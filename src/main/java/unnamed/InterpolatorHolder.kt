package unnamed

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/** The interpolators the app's view animations share. */
object InterpolatorHolder {
    /** Linear timing, made once on first use. */
    @JvmStatic
    val interpolator: Lazy<Interpolator> = lazy(LazyThreadSafetyMode.NONE) { LinearInterpolator() }

    /** A new linear interpolator (e.g. for a repeating spinner). */
    @JvmStatic
    fun defaultInterpolator(): Interpolator = LinearInterpolator()
}
