package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dorrelix.qiaoqiao.cview.AnimButton;

/** When the button has slid into its sent (circle) state, it takes no more clicks. */
public final class ChartHolder extends AnimatorListenerAdapter {
    public final AnimButton button;

    public ChartHolder(AnimButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        button.setClickable(false);
    }
}
