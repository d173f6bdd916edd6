/*
 * Ties an ObjectAnimator to whether a view is attached to a window, for a DiscoverFragment.
 * Detaching always cancels the animation. Reattaching restarts it only when it is not already
 * running and the fragment's user-visible hint is true, so a hidden fragment does not start
 * animating.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;

import com.dorrelix.qiaoqiao.home.fragment.DiscoverFragment;

public class AttachAnimationListener implements View.OnAttachStateChangeListener {
    public final ObjectAnimator animator;
    public final DiscoverFragment fragment;

    @Override // android.view.View.OnAttachStateChangeListener
    public void onViewDetachedFromWindow(View v) {
        this.animator.cancel();
    }

    public AttachAnimationListener(DiscoverFragment discoverFragment, ObjectAnimator valueAnimator) {
        this.fragment = discoverFragment;
        this.animator = valueAnimator;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public void onViewAttachedToWindow(View v) {
        if (!this.animator.isRunning() && this.fragment.getUserVisibleHint()) {
            this.animator.start();
        }
    }
}
