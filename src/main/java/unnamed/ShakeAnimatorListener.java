/*
 * On every animation frame, moves the view to a random offset within ±2.5% of its width and
 * height, producing a shake; e.g. a view 200 px wide shifts between -5 and +5 px horizontally.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.Random;

public class ShakeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public Random random;

    public ShakeAnimatorListener(simpleVoicePartyModule rippleGroup, View view) {
        this.view = view;
        random = new Random();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // 摇晃
        view.setTranslationX((random.nextFloat() - 0.5f) * view.getWidth() * 0.05f);
        view.setTranslationY((random.nextFloat() - 0.5f) * view.getHeight() * 0.05f);
    }
}
