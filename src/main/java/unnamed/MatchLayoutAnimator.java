/*
 * Runnable that plays the show animation of a MatchLayout: it sets the scale pivot on the layout's
 * animated child, then starts the layout's scale-X, scale-Y and alpha animators together.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.widget.RelativeLayout;

import com.dorrelix.qiaoqiao.cview.MatchLayout;

public final class MatchLayoutAnimator implements Runnable {

    public final MatchLayout layout;

    public final void run() {
        RelativeLayout animLayout = layout.animLayout;
        // The pivot is the middle of the bottom edge, so scaling grows from there; width 301 gives
        // pivot X 150 because of integer division.
        animLayout.setPivotX((float) (animLayout.getWidth() / 2));
        animLayout.setPivotY((float) animLayout.getHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        // Each animator is added with playTogether and none has an ordering rule, so all three
        // start at the same moment.
        animatorSet.playTogether(layout.showScaleXAnim);
        animatorSet.playTogether(layout.showScaleYAnim);
        animatorSet.playTogether(layout.showAlphaAnim);
        animatorSet.start();
    }

    public MatchLayoutAnimator(MatchLayout matchLayout) {
        this.layout = matchLayout;
    }
}
