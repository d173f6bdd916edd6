/*
 * Receives a page of media queried by the picture selector and refreshes the grid. It records
 * whether more pages exist, binds the items, scrolls back to the top and hides the loading dialog.
 */
package unnamed;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.listener.OnQueryDataResultListener;

import java.util.List;

public final class PictureQueryListener implements OnQueryDataResultListener {
    public final PictureSelectorActivity activity;

    public PictureQueryListener(PictureSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(List list, int page, boolean isHasMore) {
        PictureSelectorActivity activity2 = this.activity;
        activity2.isHasMore = isHasMore;
        // The has-more flag is stored before this check, so paging state is updated even for a
        // finishing activity.
        if (activity2.isFinishing()) {
            return;
        }
        if (list.size() == 0) {
            activity2.mAdapter.clear();
        }
        activity2.mAdapter.bindData(list);
        activity2.mRecyclerView.onScrolled(0, 0);
        activity2.mRecyclerView.smoothScrollToPosition(0);
        activity2.dismissDialog();
    }
}
