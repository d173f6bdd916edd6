/*
 * Draws two rings of four 80-degree arcs that turn in opposite directions while startAnim runs.
 * Their radii are the circle_r dimension minus and plus MUIUtils.getPixels(5f). setFaceState
 * switches between the has-face and no-face colours, which are loaded into static fields by
 * setSizeConfig. That call also creates the paint and so must come before drawing. onMeasure
 * centres the rings horizontally and builds their rectangles on the first measure only.
 */
package com.talvetra.mncertification.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.mncertification.R;
import com.dorviria.xscan.utils.MUIUtils;

public class ScanNormalCircleView extends View{
    /**
     * Static and so shared by every instance; each stays 0 until some instance calls
     * setSizeConfig.
     */
    private static int COLOR_LINE_NO_FACE ;
    private static int COLOR_LINE_HAS_FACE ;
    private Paint mPaint;
    /**
     * When the statics are still 0, this initialiser yields 0, which setSizeConfig later replaces.
     */
    private int mColor = COLOR_LINE_NO_FACE;
    private int mWidth;
    private int mOuterRatio;
    private int mInnerRatio;
    private RectF mInnerRectF, mOutRectF;
    private int mOffset;
    private ValueAnimator mValueAnimator;

    public ScanNormalCircleView(Context context) {
        this(context, null);
    }

    public ScanNormalCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeConfig(ScanOverlayView.CircleConfig circleConfig) {
        mCenterX = circleConfig.circleX;
        mCenterY = circleConfig.circleY;

        COLOR_LINE_HAS_FACE = MUIUtils.getColor(getContext(),R.color.normal_circle_hasface_color);
        COLOR_LINE_NO_FACE  = MUIUtils.getColor(getContext(),R.color.normal_circle_noface_color);
        // Replaces the colour captured as 0 before the statics were loaded.
        if (mColor == 0) mColor = COLOR_LINE_NO_FACE;
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        // Overwritten by mColor at each draw.
        mPaint.setColor(COLOR_LINE_HAS_FACE);
        mPaint.setStrokeWidth(MUIUtils.getDimensionPixelSize(getContext(),R.dimen.stroke_width_normal_circle));
        mPaint.setAntiAlias(true);
    }

    private int mCenterY, mCenterX;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mInnerRatio = MUIUtils.getDimensionPixelSize(getContext(),R.dimen.circle_r) - MUIUtils.getPixels(getContext(),5f);
        mOuterRatio = MUIUtils.getDimensionPixelSize(getContext(),R.dimen.circle_r)+ MUIUtils.getPixels(getContext(),5f);

        // Replaces the config's circleX with the horizontal centre of the measured width.
        mCenterX = mWidth / 2;
        // The rectangles are built once; later measures keep the first centre and radii.
        if (mInnerRectF == null) {
            mInnerRectF = new RectF(mCenterX - mInnerRatio, mCenterY - mInnerRatio, mCenterX + mInnerRatio, mCenterY + mInnerRatio);
            mOutRectF = new RectF(mCenterX - mOuterRatio, mCenterY - mOuterRatio, mCenterX + mOuterRatio, mCenterY + mOuterRatio);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mColor);
        int sweepAngle = 80;
        for (int i = 0; i < 4; i++) {
            // With offset 0, inner arcs start at -130, -40, 50 and 140, and outer arcs at -85, 5,
            // 95 and 185, each spanning 80 degrees and leaving 10-degree gaps. Rising offset turns
            // the inner ring clockwise and the outer ring counter-clockwise.
            canvas.drawArc(mInnerRectF, mOffset - 130 + i * 90, sweepAngle, false, mPaint);
            canvas.drawArc(mOutRectF, -85 - mOffset + i * 90, sweepAngle, false, mPaint);
        }
    }


    public void setFaceState(boolean isLockScreenOK) {

        // Does not invalidate; the new colour appears on the next draw, which the running
        // animation triggers.
        mColor = isLockScreenOK ? COLOR_LINE_HAS_FACE : COLOR_LINE_NO_FACE;
    }

    public void startAnim() {
        // One full turn every 3000 ms, restarted up to 10000 times.
        mValueAnimator = ValueAnimator.ofInt(0, 360);
        mValueAnimator.setDuration(3000);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                mOffset = value;
                invalidate();

            }
        });
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        mValueAnimator.setRepeatCount(10000);
        mValueAnimator.start();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the animator so it stops invalidating this view after detach.
        if (null != mValueAnimator) {
            mValueAnimator.end();
        }
    }

}
