/*
 * Copies each animated value, read as an int color, into an AnimButton's background paint, so the
 * animator must produce Integer values or the cast fails.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.dorrelix.qiaoqiao.cview.AnimButton;

public final class ButtonColorUpdater implements ValueAnimator.AnimatorUpdateListener
{
    public final AnimButton button;
    
    public ButtonColorUpdater(final AnimButton button) {
        this.button = button;
    }
    
    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        this.button.backgroundPaint.setColor((int)valueAnimator.getAnimatedValue());
    }
}
