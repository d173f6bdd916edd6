/*
 * Carries one avatar pair to the UI thread and there builds and shows a ChangeAvatarDialog from
 * it; each run creates a new dialog.
 */
package unnamed;

import android.app.Activity;

import com.dorrelix.qiaoqiao.animation.ChangeAvatarDialog;

/**
 * QQPairAnimationManager.showPairsWithOption's UI task: shows the pair animation dialog with the
 * two origin and two cover avatar urls.
 */
public final class PairDialogRunnable implements Runnable {
    public final Activity activity;
    public final String leftOriginUrl;
    public final String leftCoverUrl;
    public final String rightOriginUrl;
    public final String rightCoverUrl;

    public PairDialogRunnable(Activity activity, String leftOriginUrl, String leftCoverUrl,
                              String rightOriginUrl, String rightCoverUrl) {
        this.activity = activity;
        this.leftOriginUrl = leftOriginUrl;
        this.leftCoverUrl = leftCoverUrl;
        this.rightOriginUrl = rightOriginUrl;
        this.rightCoverUrl = rightCoverUrl;
    }

    @Override
    public final void run() {
        // The four urls are passed in the same left-origin, left-cover, right-origin, right-cover
        // order the constructor took them.
        new ChangeAvatarDialog(activity, leftOriginUrl, leftCoverUrl, rightOriginUrl, rightCoverUrl).show();
    }
}
