package com.dorrelix.qiaoqiao.matchPage;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The match page's avatar wheel: itemCount slots spread evenly round a circle of radius itemSize
 * whose top touches the list's top; the current page sits at the top and visibleItems pages are
 * laid out on either side. Children are square (half a slot's arc long) and scaled by the scale
 * factor; the speed ratio multiplies how far the wheel turns per pixel of scroll.
 */
public class CircleScaleLayoutManager extends ViewPagerLayoutManager {

    public int itemSize;
    public int itemCount = 13;
    public int visibleItems = 6;
    /** Set to ask for one more layout pass; cleared when it runs. */
    public boolean relayoutPending;
    private float scaleFactor = 1f;
    private float speedRatio = 1f;

    public CircleScaleLayoutManager(Context context) {
        itemSize = (int) (400 * context.getResources().getDisplayMetrics().density);
    }

    public void setScaleFactor(float scaleFactor) {
        assertNotInLayoutOrScroll(null);
        if (this.scaleFactor != scaleFactor) {
            this.scaleFactor = scaleFactor;
            requestLayout();
        }
    }

    public void setSpeedRatio(float speedRatio) {
        this.speedRatio = speedRatio;
    }

    @Override
    public float getScrollScale() {
        return 1f / speedRatio;
    }

    private double slotAngle() {
        return 2 * Math.PI / Math.max(itemCount, 1);
    }

    private int childSize() {
        return Math.max(1, (int) (itemSize * slotAngle() / 2));
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        relayoutPending = false;
        pageSize = (float) (itemSize * slotAngle());
        super.onLayoutChildren(recycler, state);
    }

    @Override
    protected int visibleRange() {
        return visibleItems;
    }

    @Override
    protected void layoutItem(View child, float pageOffset) {
        int size = childSize();
        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        child.measure(spec, spec);
        double angle = pageOffset / pageSize * slotAngle();
        float centerX = getWidth() / 2f + (float) (itemSize * Math.sin(angle));
        float centerY = size / 2f + itemSize - (float) (itemSize * Math.cos(angle));
        int left = Math.round(centerX - size / 2f);
        int top = Math.round(centerY - size / 2f);
        layoutDecorated(child, left, top, left + size, top + size);
        child.setScaleX(scaleFactor);
        child.setScaleY(scaleFactor);
    }
}
