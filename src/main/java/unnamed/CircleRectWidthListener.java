/*
 * Drives a CircleRectView's width from a ValueAnimator: on each animation frame it writes the
 * animated int into the view's layout params and then asks the parent to lay out again.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.dorrelix.qiaoqiao.cview.CircleRectView;

import java.util.Objects;

public final
class CircleRectWidthListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircleRectView circleRectView;

    public CircleRectWidthListener(final CircleRectView circleRectView) {
        this.circleRectView = circleRectView;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        Objects.requireNonNull(circleRectView);
        // The animator must be built with int values; a float animator would make this cast throw.
        final int animatedValue = (int)valueAnimator.getAnimatedValue();
        final ViewGroup.LayoutParams layoutParams = circleRectView.getLayoutParams();
        layoutParams.width = animatedValue;
        // Setting the params back is what makes the view request a new layout with the changed
        // width.
        circleRectView.setLayoutParams(layoutParams);
        circleRectView.relayoutParent();
    }
}
