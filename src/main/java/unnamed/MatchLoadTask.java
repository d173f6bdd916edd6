package unnamed;

import com.dorrelix.qiaoqiao.cview.MatchLayout;
import com.dorrelix.qiaoqiao.rnUtils.PairContainerView;

/**
 * The match click's background part: the wheel spins fast for MATCH_SPIN_MS (five 1 s auto-scroll
 * steps, the distance that brings the user's own avatar, put five places ahead, to the top), then,
 * on the UI thread, JS gets "dataPaired" for the pair and the page is made ready for the next match
 * (MatchLayoutUpdater).
 */
public final class MatchLoadTask implements Runnable {
    public static final long MATCH_SPIN_MS = 5000;

    public final MatchLayout matchLayout;

    public MatchLoadTask(MatchLayout matchLayout) {
        this.matchLayout = matchLayout;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(MATCH_SPIN_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        matchLayout.post(new Runnable() {
            @Override
            public void run() {
                PairContainerView.getInstance().getAvatarData(matchLayout.reactContext);
                new MatchLayoutUpdater(matchLayout).run();
            }
        });
    }
}
