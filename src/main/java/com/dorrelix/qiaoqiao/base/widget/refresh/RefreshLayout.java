package com.dorrelix.qiaoqiao.base.widget.refresh;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import unnamed.ActionListener;
import unnamed.RefreshListener;

/**
 * Pull-down refresh (header) around one scrolling child, plus load-more (footer): when a
 * RecyclerView child is scrolled to its end, the footer listener is called once until
 * finishFooterRefresh. Without a footer listener there is no load-more.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    @Nullable
    private RefreshListener headerListener;
    @Nullable
    private ActionListener footerListener;
    private boolean footerRefreshing;
    /** The running refresh animation, if any; callers wait for it before scrolling. */
    @Nullable
    public Animator curAnimator;

    private final RecyclerView.OnScrollListener endListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                startFooterRefresh();
            }
        }
    };

    public RefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public RefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(this::notifyHeader);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(endListener);
        }
    }

    private void notifyHeader() {
        if (headerListener != null) {
            headerListener.onRefresh();
        }
    }

    public void setOnHeaderRefreshListener(@Nullable RefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(@Nullable ActionListener listener) {
        footerListener = listener;
        footerRefreshing = false;
    }

    @Nullable
    public ActionListener getFooterListener() {
        return footerListener;
    }

    /** Shows the header and calls the header listener, as a pull-down would. */
    public void autoRefresh() {
        setRefreshing(true);
        notifyHeader();
    }

    public void startRefresh() {
        autoRefresh();
    }

    public void startHeaderRefresh() {
        autoRefresh();
    }

    /** Header loading started elsewhere (a first page): show the header without calling back. */
    public void showHeaderRefreshing() {
        setRefreshing(true);
    }

    public void finishHeaderRefresh() {
        setRefreshing(false);
    }

    public void stopHeaderRefresh() {
        finishHeaderRefresh();
    }

    /** Calls the footer listener once, until finishFooterRefresh. */
    public void startFooterRefresh() {
        if (footerListener != null && !footerRefreshing && !isRefreshing()) {
            footerRefreshing = true;
            footerListener.onAction();
        }
    }

    /** Footer loading started elsewhere (a later page): block further load-more calls. */
    public void markFooterRefreshing() {
        footerRefreshing = true;
    }

    public void finishFooterRefresh() {
        footerRefreshing = false;
    }

    public void stopFooterRefresh() {
        finishFooterRefresh();
    }

}
