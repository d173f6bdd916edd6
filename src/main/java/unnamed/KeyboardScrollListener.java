/*
 * Global layout listener that scrolls a root view so an anchor view stays above the soft keyboard.
 * On each layout pass it compares the visible window frame with the root view's height. While the
 * keyboard is shown it adds the anchor's overlap to the activity's shared scrollOffset, and when
 * the keyboard is hidden it resets the offset. The root view is then scrolled to that offset.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dorrelix.qiaoqiao.home.BeckoningSuccessActivity;

public final class KeyboardScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final BeckoningSuccessActivity activity;

    public final View rootView;

    public final View anchorView;

    public KeyboardScrollListener(BeckoningSuccessActivity activity, View rootView, View anchorView) {
        this.activity = activity;
        this.rootView = rootView;
        this.anchorView = anchorView;
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        // A hidden area taller than 250px means the soft keyboard is shown
        if (rootView.getRootView().getHeight() - rect.bottom > 250) {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            int top = location[1];
            // The overlap is positive when the anchor's bottom edge lies below the visible frame.
            // For example, a top of 1500, a height of 100 and a frame bottom of 1400 give 200 more
            // pixels of scroll. A negative value reduces the offset.
            int overlap = anchorView.getHeight() + top - rect.bottom;
            activity.scrollOffset += overlap;
        } else {
            // With the keyboard gone, the offset resets, so the scroll below returns the root view
            // to 0.
            activity.scrollOffset = 0;
        }
        rootView.scrollTo(0, activity.scrollOffset);
    }
}
