/*
 * Paging behaviour for a RecyclerView laid out by ViewPagerLayoutManager. onFling() turns the
 * fling velocity into a page distance with the Scroller and hands a target position to
 * ScrollHelper. scrollListener waits for scrolling to settle, then calls snapToTarget() to
 * smooth-scroll the rest of the way to a page boundary. The two share the snapping flag, so the
 * idle event at the end of a snap scroll does not start another snap. recyclerView and scroller
 * must be assigned before use.
 */
package unnamed;

import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrelix.qiaoqiao.matchPage.ScrollHelper;
import com.dorrelix.qiaoqiao.matchPage.ViewPagerLayoutManager;

import java.util.Objects;

public class SnapFlingListener extends RecyclerView.OnFlingListener{
    public RecyclerView recyclerView;
    public Scroller scroller;
    public boolean snapping = false;

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public boolean scrolled = false;

        // Acts only when the state becomes idle after real movement. The first such idle starts a
        // snap and sets snapping, and the idle that ends the snap's own scroll just clears the
        // flag.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            ViewPagerLayoutManager layoutManager = (ViewPagerLayoutManager) recyclerView.getLayoutManager();
            Objects.requireNonNull(layoutManager);
            if(newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                scrolled = false;
                if(!SnapFlingListener.this.snapping) {
                    SnapFlingListener.this.snapping = true;
                    SnapFlingListener.this.snapToTarget(layoutManager, null);
                } else {
                    SnapFlingListener.this.snapping = false;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if(dx != 0 || dy != 0) scrolled = true;
        }
    };

    /**
     * The target offset is the page index times pageSize, and the scaled difference from
     * currentOffset is the pixel distance. Example: index 2, pageSize 300, currentOffset 550 and
     * scale 1 give 600 - 550 = 50. The int cast truncates, so a gap below one pixel gives 0.
     */
    public void snapToTarget(ViewPagerLayoutManager layoutManager, ViewPagerLayoutManager.Callback callback) {
        int distance;
        float term;
        float offset;
        if(layoutManager.infinite) {
            offset = (float)layoutManager.getCurrentIndex() * layoutManager.pageSize;
            term = layoutManager.currentOffset;
            offset -= term;
            offset *= layoutManager.getScrollScale();
            distance = (int)offset;
        } else {
            byte direction;
            // In a reversed layout the target offset is negated.
            if(layoutManager.reversed) {
                direction = -1;
            } else {
                direction = 1;
            }

            term = (float)layoutManager.getBaseIndex();
            offset = layoutManager.pageSize * term * (float)direction;
            term = layoutManager.currentOffset;
            offset -= term;
            offset *= layoutManager.getScrollScale();
            distance = (int)offset;
        }

        if(distance != 0) {
            if(layoutManager.getOrientation() == androidx.recyclerview.widget.RecyclerView.VERTICAL) {
                recyclerView.smoothScrollBy(0, distance);
            } else {
                recyclerView.smoothScrollBy(distance, 0);
            }
        } else {
            // No scroll starts here, so no idle event will follow to clear the flag, and it is
            // cleared at this point instead.
            this.snapping = false;
        }

    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        ViewPagerLayoutManager layoutManager = (ViewPagerLayoutManager) recyclerView.getLayoutManager();
        // Returning false leaves the fling to RecyclerView's default handling.
        if (layoutManager == null) {
            return false;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }

        // No fling handling when already at the start or end
        if (!layoutManager.infinite && (layoutManager.currentOffset == layoutManager.getMinOffset() || layoutManager.currentOffset == layoutManager.getMaxOffset())){
            return false;
        }

        int minimumVelocity = recyclerView.getMinFlingVelocity();

        // Projects the fling from the origin with no bounds, so getFinalX and getFinalY give the
        // full distance it would travel.
        scroller.fling(0, 0, velocityX, velocityY,
                Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);

        if (layoutManager.orientation == RecyclerView.VERTICAL
                && Math.abs(velocityY) > minimumVelocity) {
            int current = layoutManager.getCurrentIndex();
            // Example: a final distance of 900 with pageSize 300 and scale 1 gives d = 3. From
            // index 2 the target is 5, or -5 for a reversed layout.
            int d = (int) ((scroller.getFinalY() / layoutManager.pageSize) / layoutManager.getScrollScale());

            int moveTo;
            if (layoutManager.getReverseLayout()) {
                moveTo = -current - d;
            } else {
                moveTo = current + d;
            }

            ScrollHelper.smoothScrollToPosition(recyclerView, layoutManager, moveTo);

            return true;
        }

        if (layoutManager.orientation == RecyclerView.HORIZONTAL
                && Math.abs(velocityX) > minimumVelocity) {
            int current = layoutManager.getCurrentIndex();
            int d = (int) ((scroller.getFinalX() / layoutManager.pageSize) / layoutManager.getScrollScale());

            int moveTo;
            if (layoutManager.getReverseLayout()) {
                moveTo = -current - d;
            } else {
                moveTo = current + d;
            }

            ScrollHelper.smoothScrollToPosition(recyclerView, layoutManager, moveTo);

            return true;
        }

        // A fling too slow on the layout's axis is still consumed, so RecyclerView starts no fling
        // of its own.
        return true;
    }
}
