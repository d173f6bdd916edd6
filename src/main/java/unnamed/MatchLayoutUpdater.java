/*
 * Runnable that hides the match layout's info panel and, from the match count, decides whether its
 * wave view can be clicked.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.cview.MatchLayout;

public final class MatchLayoutUpdater implements Runnable {
    public final MatchLayout matchLayout;

    public MatchLayoutUpdater(MatchLayout matchLayout) {
        this.matchLayout = matchLayout;
    }

    @Override
    public final void run() {
        matchLayout.infoLayout.setVisibility(View.GONE);

        // A count of 0 or 1 makes the wave unclickable and leaves the status alone. A count of 2
        // or more makes it clickable and writes status 10001 to both the layout and the wave view.
        if (matchLayout.matchCount <= 1) {
            matchLayout.waveView.setClickable(false);
        } else {
            matchLayout.waveView.setClickable(true);
            matchLayout.waveView.setStatus(matchLayout.status = 10001);
        }
    }
}
