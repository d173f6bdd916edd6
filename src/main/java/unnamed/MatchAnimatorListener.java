package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.dorrelix.qiaoqiao.cview.MatchLayout;

/**
 * End of the match click's shrink of the four description avatars: their row is hidden while the
 * wheel spins.
 */
public final class MatchAnimatorListener extends AnimatorListenerAdapter {
    public final MatchLayout matchLayout;

    public MatchAnimatorListener(MatchLayout matchLayout) {
        this.matchLayout = matchLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        matchLayout.infoLayout.setVisibility(View.GONE);
    }
}
