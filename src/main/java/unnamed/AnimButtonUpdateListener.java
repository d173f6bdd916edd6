/*
 * Drives an AnimButton's slide animation frame by frame, turning the animator's current integer
 * value into the button's progress and cross-fading its paints.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.dorrelix.qiaoqiao.cview.AnimButton;

import java.util.Objects;

public final class AnimButtonUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimButton button;

    public AnimButtonUpdateListener(AnimButton animButton) {
        this.button = animButton;
    }

    /**
     * Image and text fade out while the icon fades in. With slideRange 100 and progress 40: alpha
     * = 255 - 10200/100 = 153, icon alpha 102. slideRange must be nonzero because of the integer
     * division.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Objects.requireNonNull(button);
        button.progress = (int) valueAnimator.getAnimatedValue();
        int alpha = 255 - button.progress * 255 / button.slideRange;
        button.imagePaint.setAlpha(alpha);
        button.textPaint.setAlpha(alpha);
        button.iconPaint.setAlpha(255 - alpha);
        // Redraw so the new paint alphas show on this frame.
        button.invalidate();
    }
}
