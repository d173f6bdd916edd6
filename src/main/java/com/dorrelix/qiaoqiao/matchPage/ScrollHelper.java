/*
 * Static helpers that turn a target position, a tapped child view or a raw distance into a
 * RecyclerView smooth scroll along the ViewPagerLayoutManager's orientation.
 * smoothScrollToTargetView finds the view's layout position and hands it to
 * smoothScrollToPosition, which asks the layout manager for the pixel offset to that position.
 * That method and smoothScrollBy both put the distance on the y axis when vertical and on the x
 * axis otherwise.
 */
package com.dorrelix.qiaoqiao.matchPage;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚动辅助
 */

public class ScrollHelper {


    /**
     * 滚动到指定位置(第{@param position}个)
     * @param recyclerView RecyclerView对象
     * @param layoutManager LayoutManager对象
     * @param position 指定位置,索引
     */
    public static void smoothScrollToPosition(final RecyclerView recyclerView, final ViewPagerLayoutManager layoutManager, final int position) {
        // The offset comes from the layout manager's own position math, so the scroll is a
        // relative pixel distance rather than a jump by index.
        final int offset = layoutManager.getOffsetToPosition(position);

        if (layoutManager.getOrientation() == OrientationHelper.VERTICAL) {
            recyclerView.smoothScrollBy(0, offset);
        } else {
            recyclerView.smoothScrollBy(offset, 0);
        }
    }


    /**
     * 滚动到指定的{@class VIew},一般是点击场景
     * @param recyclerView RecyclerView对象
     * @param targetView  点击的view
     */
    public static void smoothScrollToTargetView(RecyclerView recyclerView, View targetView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Does nothing when the RecyclerView uses another layout manager, because the position and
        // offset lookups need ViewPagerLayoutManager.
        if (!(layoutManager instanceof ViewPagerLayoutManager)) return;

        ViewPagerLayoutManager viewPagerLayoutManager = (ViewPagerLayoutManager) layoutManager;
        int position = viewPagerLayoutManager.getLayoutPositionOfView(targetView);

        smoothScrollToPosition(recyclerView, viewPagerLayoutManager, position);
    }

    public static void smoothScrollBy(RecyclerView recyclerView,ViewPagerLayoutManager viewPagerLayoutManager,int scrollDistance){
        if (viewPagerLayoutManager.getOrientation() == OrientationHelper.VERTICAL) {
            recyclerView.smoothScrollBy(0, scrollDistance);
        } else {
            recyclerView.smoothScrollBy(scrollDistance, 0);
        }
    }
}
