/*
 * Draws a set of bitmaps falling down the view and wrapping back to the top, asking for frame
 * after frame while it is neither paused nor ended. initDrops builds one FallingItem per resource
 * id in resIds, and only when the list is empty, so resIds must be set before it first runs.
 * Attaching and becoming visible clear the pause and call initDrops; detaching and becoming hidden
 * set it, so the loop stops after the next frame.
 */
package com.dorrelix.qiaoqiao.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

import unnamed.FallingItem;

public class FallView extends View {

    public boolean ended = false;

    public boolean paused = false;

    public List<FallingItem> drops = new ArrayList<>();

    /**
     * Defaults used until onMeasure runs; each FallingItem keeps the size it was built with.
     */
    public int viewWidth = CommonTools.dp2Px(320f);

    public int viewHeight = CommonTools.dp2Px(600f);

    public List<Integer> resIds;

    public FallView(Context context) {
        this(context, null);
    }

    public FallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void setPauseAnimationInternal(boolean pause) {
        this.paused = pause;
    }

    /**
     * True stops onDraw from asking for the next frame.
     */
    public final boolean isIdle() {
        return ended || paused;
    }

    public void initDrops() {
        this.ended = false;
        this.paused = false;
        // Existing drops are kept, so resuming continues from their positions; with resIds null or
        // empty no drops are made and onDraw draws nothing.
        if (drops.size() == 0) {
            if (resIds == null) {
                resIds = new ArrayList<>();
            }
            int value = resIds.size();
            for (int i = 0; i < value; i += 1) {
                int resId = resIds.get(i);
                Drawable drawable = getResources().getDrawable(resId, null);
                FallingItem.DrawableBitmap bitmap = new FallingItem.DrawableBitmap(drawable);
                FallingItem drop = new FallingItem(bitmap, viewWidth, viewHeight);
                drops.add(drop);
            }
            invalidate();
        }
        postInvalidate();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPauseAnimationInternal(false);
        if (!isIdle()) {
            initDrops();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setPauseAnimationInternal(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drops.size() > 0) {
            for (int i = 0; i < drops.size(); i++) {
                FallingItem fallingItem = drops.get(i);
                // The position is stored as an int, so the fraction of speed is dropped each
                // frame: a speed of 3.9 moves 3 px.
                fallingItem.startY = (int) (fallingItem.startY + fallingItem.speed);
                if (fallingItem.startY > fallingItem.containerHeight) {
                    fallingItem.startY = 0;
                    // Wraps the item to the top at a random x that keeps the bitmap inside the
                    // width; Random.nextInt needs containerWidth to exceed the bitmap width.
                    fallingItem.startX = fallingItem.random.nextInt(fallingItem.containerWidth - fallingItem.bitmap.getWidth());
                    // New speed in [3, 7) px per frame; e.g. nextFloat 0.5 gives 5.
                    fallingItem.speed = fallingItem.random.nextFloat() * 4 + 3;
                }
                canvas.drawBitmap(fallingItem.bitmap, fallingItem.startX, fallingItem.startY, null);
            }
            if (!isIdle()) {
                // A zero delay asks for the next frame as soon as possible, which forms the
                // animation loop.
                this.postInvalidateDelayed(0);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes as given, whatever the measure mode.
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            setPauseAnimationInternal(true);
        } else {
            setPauseAnimationInternal(false);
            if (!isIdle()) {
                initDrops();
            }
        }
    }
}
