/*
 * Builds the match page: it inflates match_layout, fills a RecyclerView of avatars laid out by a
 * CircleScaleLayoutManager, and attaches an AutoScroller whose task is posted on a delay. Behind
 * the content it paints each frame a fill chosen by status, a half-transparent background bitmap
 * that drifts left and bobs vertically, and a large white circle, then asks for another frame.
 * setAvatars loads the avatars and on its first call attaches the scroller; setMatchCount and
 * resetMatch reschedule the scroller and switch status and the wave view's clickability. The
 * constructor requires a React Native ReactContext.
 */
package com.dorrelix.qiaoqiao.cview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReactContext;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.matchPage.CircleScaleLayoutManager;
import com.dorrelix.qiaoqiao.matchPage.ScrollHelper;
import com.dorrelix.qiaoqiao.matchPage.ViewPagerLayoutManager;
import com.dorrelix.qiaoqiao.matchPage.WaterWaveView;
import com.dorrelix.qiaoqiao.utils.CommonTools;

import java.util.List;

import unnamed.AutoScroller;
import unnamed.AutoScrollRunnable;
import unnamed.MatchLayoutAnimator;
import unnamed.MatchLayoutClickListener;
import unnamed.MatchLayoutTouchListener;
import unnamed.MatchPagerAdapter;

public class MatchLayout extends RelativeLayout {

    public View contentView;

    public RecyclerView recyclerView;

    public LinearLayout infoLayout;

    public ImageView avatarImage1;

    public ImageView avatarImage2;

    public ImageView avatarImage3;

    public ImageView avatarImage4;

    public WaterWaveView waveView;

    public RelativeLayout animLayout;

    public ObjectAnimator showScaleXAnim;

    public ObjectAnimator showScaleYAnim;

    public ObjectAnimator showAlphaAnim;

    public ObjectAnimator hideScaleXAnim;

    public ObjectAnimator hideScaleYAnim;

    public ObjectAnimator hideAlphaAnim;

    public MatchPagerAdapter adapter;

    /**
     * 10001, 10002 and 10003 select colorIdle, colorMatching and colorMatched in onDraw;
     * setMatchCount sets 10001 or 10003 and mirrors it on waveView.
     */
    public int status = 10001;

    // 是否禁止匹配
    public boolean matchDisabled = true;

    public CircleScaleLayoutManager layoutManager;

    /**
     * Null until the first setAvatars call creates it; resetMatch checks for that, but later
     * setAvatars calls use it directly.
     */
    public AutoScroller snapHelper;

    // onDraw
    public int screenWidth;

    public Bitmap bgBitmap;

    public float offsetX = 0;
    /**
     * Pixels the background moves per frame, both leftward and vertically.
     */
    public float offsetStep = 0.3f;

    // 匹配圆
    public int circleY;
    public int circleRadius;
    public Paint circlePaint;

    // 底图
    public float bgY;
    public int bgStartY;
    public int bgBottomLimit;
    public int bgMidX;
    public int bgMinX;
    public Paint bitmapPaint;


    // 颜色选择
    public int colorIdle;
    public int colorMatching;
    public int colorMatched;
    public boolean autoMatch = true;
    public int matchCount;

    /**
     * Turns the scroller's enabled flag off, restores layout scale 1, sets its interval to 200 ms
     * and calls schedule.
     */
    public void resetMatch() {
        if (snapHelper != null) {
            snapHelper.enabled = false;
            layoutManager.setScaleFactor(1F);
            snapHelper.intervalMs = 200;
            snapHelper.schedule();
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        switch (status) {
            case 10001:
                c.drawColor(colorIdle);
                break;
            case 10002:
                c.drawColor(colorMatching);
                break;
            case 10003:
                c.drawColor(colorMatched);
                break;
            default:
                break;
        }
        // draw background
        offsetX -= offsetStep;
        // While bgY has not passed the bottom limit, the bitmap moves down until offsetX passes
        // bgMidX and then moves up; past the limit it is pinned back to it. At 0.3 px a frame,
        // every 300 px of drift takes 1000 frames.
        if (bgY <= bgBottomLimit) {
            if (offsetX > bgMidX) {
                bgY += offsetStep;
            } else {
                bgY -= offsetStep;
            }
        } else {
            bgY = bgBottomLimit;
        }
        // Past bgMinX the whole drift restarts at offset 0 and bgStartY.
        if (offsetX < bgMinX) {
            offsetX = 0;
            bgY = bgStartY;
        }
        if (bgBitmap != null)
            c.drawBitmap(bgBitmap, offsetX,bgY, bitmapPaint);
        // draw circle
        c.drawCircle(screenWidth / 2, circleY + circleRadius, circleRadius, circlePaint);
        // Requests another frame unconditionally, so the page repaints for as long as it is drawn.
        postInvalidate();
    }

    public ReactContext reactContext;

    public Context activity;

    public MatchLayout(@NonNull Context context) {
        this(context, null);
    }

    public MatchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 获取activity
        reactContext = (ReactContext) context;
        // The cast throws ClassCastException unless the view is created with a ReactContext.
        activity = reactContext.getCurrentActivity();
        // 初始化参数
        circleY = CommonTools.dp2Px(240f);
        // With its center at circleY + circleRadius, the circle's top edge sits at circleY; it is
        // centered on the display width, not this view's width.
        circleRadius = CommonTools.dp2Px(467f);
        bgStartY = -CommonTools.dp2Px(335f);
        bgY = bgStartY;
        bgBottomLimit = -CommonTools.dp2Px(67f);
        // The vertical drift turns from down to up once offsetX passes bgMidX; bgMinX is where the
        // cycle restarts.
        bgMidX = -CommonTools.dp2Px(820f);
        bgMinX = -CommonTools.dp2Px(1200f);
        colorIdle = Color.rgb(227, 245, 209);
        colorMatching = Color.rgb(209, 215, 244);
        colorMatched = Color.rgb(245, 242, 209);
        // 设置背景
        setBackgroundColor(Color.parseColor("#ffffff"));
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and keeps no alpha channel, halving memory
        // for this image.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ce_match_common_background, options);
        // 画笔设置
        // 圆
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.FILL);
        // 背景
        bitmapPaint = new Paint();
        // Alpha 128 draws the bitmap at about half opacity.
        bitmapPaint.setAlpha(128);

        // 实例化布局内容
        contentView = RelativeLayout.inflate(context, R.layout.match_layout, null);
        recyclerView = contentView.findViewById(R.id.list);
        infoLayout = contentView.findViewById(R.id.info);
        avatarImage1 = contentView.findViewById(R.id.description_avatar1);
        avatarImage2 = contentView.findViewById(R.id.description_avatar2);
        avatarImage3 = contentView.findViewById(R.id.description_avatar3);
        avatarImage4 = contentView.findViewById(R.id.description_avatar4);
        waveView = contentView.findViewById(R.id.wave_view);

        animLayout = contentView.findViewById(R.id.anim_layout);
        // 弹起动画
        showScaleXAnim = ObjectAnimator.ofFloat(animLayout, "scaleX", 0F, 1F);
        showScaleYAnim = ObjectAnimator.ofFloat(animLayout, "scaleY", 0F, 1F);
        showAlphaAnim = ObjectAnimator.ofFloat(animLayout, "alpha", 0F, 1F);
        // 收起动画
        hideScaleXAnim = ObjectAnimator.ofFloat(animLayout, "scaleX", 1F, 0F);
        hideScaleYAnim = ObjectAnimator.ofFloat(animLayout, "scaleY", 1F, 0F);
        hideAlphaAnim = ObjectAnimator.ofFloat(animLayout, "alpha", 1F, 0F);

        // 点击事件
        waveView.setOnClickListener(new MatchLayoutClickListener(this));
        // Stays unclickable until setMatchCount receives a positive count.
        waveView.setClickable(false);

        recyclerView.addOnItemTouchListener(new MatchLayoutTouchListener(this));

        // 设置适配器
        adapter = new MatchPagerAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(5);
        // 布局管理器
        layoutManager = new CircleScaleLayoutManager(activity);
        int itemSize = CommonTools.dp2Px(400f);
        // Each block follows the same setter pattern: it fails if called during layout or scroll,
        // and a changed value removes all views so they are laid out again. The values set are
        // item size 400dp, 13 items and 6 visible.
        layoutManager.assertNotInLayoutOrScroll(null);
        if (layoutManager.itemSize != itemSize) {
            layoutManager.itemSize = itemSize;
            layoutManager.removeAllViews();
        }
        layoutManager.assertNotInLayoutOrScroll(null);
        if (layoutManager.itemCount != 13) {
            layoutManager.itemCount = 13;
            layoutManager.removeAllViews();
        }
        layoutManager.setScaleFactor(1F);
        layoutManager.assertNotInLayoutOrScroll(null);
        if (layoutManager.visibleItems != 6) {
            layoutManager.visibleItems = 6;
            layoutManager.removeAllViews();
        }
        recyclerView.setLayoutManager(layoutManager);
        addView(contentView);
    }

    /**
     * True until the first setAvatars call has attached the scroller.
     */
    public boolean firstLayout = true;

    // 准备匹配
    public void setAvatars(List<String> avatars, String selfHead) {
        // An empty list does not hide the list; it keeps whatever visibility it had.
        if (avatars.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.coverUrl = selfHead;
        // Replaces the adapter's contents and rebinds all items.
        adapter.urls.clear();
        adapter.urls.addAll(avatars);
        adapter.notifyDataSetChanged();
        if (firstLayout) {
            // First call only: scroll to item 1, then build and attach the scroller.
            ScrollHelper.smoothScrollToPosition(recyclerView, layoutManager, 1);
            snapHelper = new AutoScroller(200, 2);
            layoutManager.assertNotInLayoutOrScroll(null);
            // relayoutPending keeps a second layout request from being issued while one is
            // outstanding.
            if (!layoutManager.relayoutPending) {
                layoutManager.relayoutPending = true;
                layoutManager.requestLayout();
            }
            // With enabled false, the fling and scroll listener block below is skipped and only
            // the timed task is attached.
            snapHelper.enabled = false;
            // attach the auto scroller to the list
            RecyclerView attached = snapHelper.recyclerView;
            if (attached != recyclerView) {
                // Detaches from a previous list first: its listeners and any scheduled task are
                // removed.
                if (attached != null) {
                    attached.removeOnScrollListener(snapHelper.scrollListener);
                    snapHelper.recyclerView.setOnFlingListener(null);
                    if (snapHelper.scheduled) {
                        snapHelper.handler.removeCallbacks(snapHelper.task);
                        snapHelper.scheduled = false;
                    }
                }
                snapHelper.recyclerView = recyclerView;
                if (recyclerView != null) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    // Nothing is scheduled unless the list's layout manager is a
                    // ViewPagerLayoutManager.
                    if (manager instanceof ViewPagerLayoutManager) {
                        snapHelper.scroller = new Scroller(snapHelper.recyclerView.getContext(), new LinearInterpolator());
                        if (snapHelper.enabled) {
                            if (snapHelper.recyclerView.getOnFlingListener() != null) {
                                throw new IllegalStateException("An instance of OnFlingListener already set.");
                            }
                            snapHelper.recyclerView.addOnScrollListener(snapHelper.scrollListener);
                            snapHelper.recyclerView.setOnFlingListener(snapHelper);
                            snapHelper.snapToTarget((ViewPagerLayoutManager) manager, null);
                        }
                        // Posts the first tick after intervalMs and marks it scheduled so a later
                        // detach can remove it.
                        AutoScrollRunnable runnable = new AutoScrollRunnable(snapHelper, manager);
                        snapHelper.task = runnable;
                        snapHelper.handler.postDelayed(runnable, snapHelper.intervalMs);
                        snapHelper.scheduled = true;
                    }
                }
            }
            firstLayout = false;
        } else {
            // Later calls reuse the scroller, which the first call must have created.
            layoutManager.setScaleFactor(1F);
            snapHelper.schedule();
        }
    }


    /**
     * Stores the inverse: true means matching is not allowed.
     */
    public void setIsCanMatch(boolean isCanMatch) {
        this.matchDisabled = !isCanMatch;
    }

    public void setMatchCount(int count) {
        matchCount = count;
        resetMatch();
        // A positive count makes the wave view clickable, sets status 10001 and, with autoMatch
        // on, posts MatchLayoutAnimator on animLayout after 500 ms.
        if (count > 0) {
            waveView.setClickable(true);
            status = 10001;
            waveView.setStatus(10001);
            if (autoMatch) {
                animLayout.postDelayed(new MatchLayoutAnimator(this), 500);
            }
        }
        // Zero or negative counts make the wave view unclickable and set status 10003.
        if (count < 1) {
            waveView.setClickable(false);
            status = 10003;
            waveView.setStatus(10003);
        }
        waveView.setMatchCount(count);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Skipped until the view has a size, which also covers calls made during construction.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Measures and lays out itself at once with its current bounds as exact sizes, rather than
        // waiting for the parent's next layout pass.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        measure(widthMeasureSpec, heightMeasureSpec);
        layout(getLeft(), getTop(), getRight(), getBottom());
    }
}
