package com.talvetra.mncertification.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.widget.ImageView;

/** Small animations of the scan overlay. */
public final class AnimUtil {
    private static final long SCALE_DURATION = 300;

    private AnimUtil() {
    }

    /**
     * Scales the view from one size to another (1 is its own size). The listener hears the start
     * and end even when the view is null.
     */
    public static void scaleAnim(final ImageView view, float from, float to, AnimListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(SCALE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (view != null) {
                    float scale = (Float) animation.getAnimatedValue();
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /** An animator listener that needs only the start and the end. */
    public abstract static class AnimListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
