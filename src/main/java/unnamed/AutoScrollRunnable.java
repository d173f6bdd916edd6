/*
 * One tick of an auto-scroll loop run through an AutoScroller's handler. Each run records the
 * layout manager's current page in the holder. It then moves one page, or nudges a few pixels when
 * paging is off, and schedules holder.task again after holder.intervalMs. The layout manager must
 * be a ViewPagerLayoutManager or the cast throws ClassCastException.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrelix.qiaoqiao.matchPage.ScrollHelper;
import com.dorrelix.qiaoqiao.matchPage.ViewPagerLayoutManager;
import com.dorrelix.qiaoqiao.utils.CommonTools;

import java.util.Objects;

public final class AutoScrollRunnable implements Runnable
{
    public final AutoScroller holder;
    public final RecyclerView.LayoutManager layoutManager;
    
    public AutoScrollRunnable(final AutoScroller holder, final RecyclerView.LayoutManager layoutManager) {
        this.holder = holder;
        this.layoutManager = layoutManager;
    }
    
    @Override
    public final void run() {
        Objects.requireNonNull(holder);
        final ViewPagerLayoutManager viewPagerLayoutManager = (ViewPagerLayoutManager)layoutManager;
        // A reversed layout stores the page negated, e.g. page 3 is kept as -3.
        holder.currentPosition = viewPagerLayoutManager.getCurrentPosition() * (viewPagerLayoutManager.getReverseLayout() ? -1 : 1);
        if (holder.enabled) {
            final int currentPosition = holder.currentPosition;
            // Direction 2 targets the next position and any other value the previous one, so from
            // 4 it targets 5 or 3.
            ScrollHelper.smoothScrollToPosition(holder.recyclerView, viewPagerLayoutManager, (holder.direction == 2) ? (currentPosition + 1) : (currentPosition - 1));
        }
        else {
            final RecyclerView recyclerView = holder.recyclerView;
            // The nudge is 2dp in pixels capped at 5, so on a 3x screen 2dp gives 6px and the step
            // is 5.
            final int min = Math.min(CommonTools.dp2Px(2.0f), 5);
            if (viewPagerLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                recyclerView.smoothScrollBy(0, min);
            }
            else {
                recyclerView.smoothScrollBy(min, 0);
            }
        }
        // Both branches reschedule, so the loop keeps going whichever mode is active.
        holder.handler.postDelayed(holder.task, holder.intervalMs);
    }
}
