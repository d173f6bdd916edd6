package com.dorrelix.qiaoqiao.matchPage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pager-like layout manager: one scroll offset (currentOffset) along the orientation's axis, one
 * page per item (pageSize offset units), endless when infinite. Scrolling by d pixels moves the
 * offset by d / getScrollScale(); subclasses place the children for the current offset
 * (layoutItem). ScrollHelper, SnapFlingListener and AutoScrollRunnable drive it by pages.
 */
public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {

    /** Snap callback type of SnapFlingListener.snapToTarget (callers pass none). */
    public interface Callback {
    }

    public int orientation = RecyclerView.HORIZONTAL;
    public boolean reversed = false;
    public boolean infinite = true;
    /** Offset units of one page. */
    public float pageSize = 1f;
    public float currentOffset = 0f;

    public int getOrientation() {
        return orientation;
    }

    public boolean getReverseLayout() {
        return reversed;
    }

    /** Pixels of scroll per offset unit. */
    public float getScrollScale() {
        return 1f;
    }

    /** The page the offset is nearest to, counted from 0 without wrapping (negative when reversed). */
    public int getCurrentIndex() {
        return Math.round(currentOffset / pageSize);
    }

    /** The non-wrapping page index (finite lists). */
    public int getBaseIndex() {
        return Math.abs(getCurrentIndex());
    }

    /** The adapter position shown as the current page. */
    public int getCurrentPosition() {
        int count = getItemCount();
        if (count == 0) {
            return 0;
        }
        int index = reversed ? -getCurrentIndex() : getCurrentIndex();
        return ((index % count) + count) % count;
    }

    public float getMinOffset() {
        return reversed ? -(getItemCount() - 1) * pageSize : 0f;
    }

    public float getMaxOffset() {
        return reversed ? 0f : (getItemCount() - 1) * pageSize;
    }

    /** Pixels to scroll so that the page of this position becomes current (the nearest way when infinite). */
    public int getOffsetToPosition(int position) {
        int direction = reversed ? -1 : 1;
        float target;
        if (infinite) {
            int count = getItemCount();
            int delta = count == 0 ? position : ((position - getCurrentPosition()) % count + count) % count;
            if (delta > count / 2) {
                delta -= count;
            }
            target = (getCurrentIndex() + direction * delta) * pageSize;
        } else {
            target = direction * position * pageSize;
        }
        return (int) ((target - currentOffset) * getScrollScale());
    }

    public int getLayoutPositionOfView(View view) {
        return getPosition(view);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == RecyclerView.HORIZONTAL ? scrollBy(dx, recycler, state) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == RecyclerView.VERTICAL ? scrollBy(dy, recycler, state) : 0;
    }

    private int scrollBy(int distance, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || distance == 0 || getItemCount() == 0) {
            return 0;
        }
        float offset = currentOffset + distance / getScrollScale();
        if (!infinite) {
            offset = Math.max(getMinOffset(), Math.min(getMaxOffset(), offset));
        }
        int consumed = (int) ((offset - currentOffset) * getScrollScale());
        currentOffset = offset;
        fill(recycler);
        return consumed;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            currentOffset = 0;
            return;
        }
        fill(recycler);
    }

    /** Lays out the pages within visibleRange() of the current one; each adapter position at most once. */
    protected void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        int current = getCurrentIndex();
        int range = visibleRange();
        boolean[] placed = new boolean[count];
        for (int step = 0; step <= range; step++) {
            for (int sign = 1; sign >= -1; sign -= 2) {
                if (step == 0 && sign < 0) {
                    continue;
                }
                int index = current + sign * step;
                int position = reversed ? -index : index;
                if (infinite) {
                    position = ((position % count) + count) % count;
                } else if (position < 0 || position >= count) {
                    continue;
                }
                if (placed[position]) {
                    continue;
                }
                placed[position] = true;
                View child = recycler.getViewForPosition(position);
                addView(child);
                layoutItem(child, index * pageSize - currentOffset);
            }
        }
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    /** How many pages either side of the current one are laid out. */
    protected abstract int visibleRange();

    /** Measures and places one child whose page sits pageOffset offset units from the current one. */
    protected abstract void layoutItem(View child, float pageOffset);
}
