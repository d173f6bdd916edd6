/*
 * Draws a circular progress ring around the circle described by a ScanOverlayView.CircleConfig.
 * setProgress maps a step count to a percentage on a front-loaded geometric curve. It then
 * animates mCurrentProgress toward that value over 300 ms and invalidates on every frame. onDraw
 * paints a full background track and a progress arc that starts at the top. setSizeConfig supplies
 * the geometry and creates both paints, so it has to run before the first draw.
 */
package com.talvetra.mncertification.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;

public class NewNormalProgressView extends View {
    private int mCircleY, mCircleX, mCircleR, mCircleW;

    private float mProgressDest = 0, mCurrentProgress = 0;

    private Paint mBgPaint, mProgressPaint;
    private final static int mBgColor = Color.parseColor("#E4F1FC");
    private final static int mProgressColor = Color.parseColor("#6595FF");;
    private ValueAnimator mValueAnimator;
    ScanOverlayView.CircleConfig mCircleConfig;

    public NewNormalProgressView(Context context) {
        super(context, null);
        mValueAnimator = new ValueAnimator();
    }

    public NewNormalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mValueAnimator = new ValueAnimator();
    }

    /**
     * Steps above this are clamped to it, which yields the full ring.
     */
    private static final int TOTAL_STEP = 7;

    public void setProgress(int step) {
        Log.e("step_track_", "setProgress: " + step);
        if (step > TOTAL_STEP) {
            step = TOTAL_STEP;
        }
        if (step <= 0) {
            mProgressDest = 0;
        } else {
            // geometric series sum up to step, relative to the sum over all steps
            float base = 1.4f;
            // scale cancels between numerator and denominator, and ratio is about 1/1.4, so the
            // result is (1 - r^step) / (1 - r^7) * 100. Step 1 gives about 31.6, step 2 about 54.1
            // and step 6 about 95.8.
            double scale = Math.pow(base, TOTAL_STEP - 1);
            double ratio = 0.71428573f;
            double oneMinusRatio = 0.28571427f;
            mProgressDest = (float) (scale * (1 - Math.pow(ratio, step)) / oneMinusRatio
                    / (float) ((1 - Math.pow(ratio, TOTAL_STEP)) * scale / oneMinusRatio) * 100);
            // Snaps values just under full to exactly 100, such as step 7 with float rounding.
            if (mProgressDest > 99) {
                mProgressDest = 100;
            }
        }

        // Stops any running animation so the new one starts from the value currently shown.
        mValueAnimator.cancel();
        // Three keyframes: current value, midpoint, target. Going from 31.6 to 54.1 passes through
        // 42.85.
        mValueAnimator.setFloatValues(mCurrentProgress, (mCurrentProgress + mProgressDest) / 2, mProgressDest);
        mValueAnimator.setDuration(300);
        mValueAnimator.setInterpolator(new AccelerateInterpolator());

        // getListeners returns lifecycle listeners, not update listeners. This class adds none, so
        // the check passes and a fresh update listener is attached after the old ones are removed.
        mValueAnimator.removeAllUpdateListeners();
        ArrayList<Animator.AnimatorListener> listeners = mValueAnimator.getListeners();
        if (listeners == null || listeners.isEmpty()) {
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Stores the animated value and invalidates so onDraw sweeps the arc to it.
                    mCurrentProgress = value;
                    invalidate();
                }
            });
        }
        mValueAnimator.start();
    }

    public void setSizeConfig(ScanOverlayView.CircleConfig circleConfig) {
        mCircleConfig = circleConfig;
        mCircleY = circleConfig.circleY;
        mCircleX = circleConfig.circleX;
        mCircleR = circleConfig.processR;
        mCircleW = circleConfig.processW;

        mBgPaint = new Paint();
        // Stroke width sets the ring thickness for both the track and the progress arc.
        mBgPaint.setStrokeWidth(mCircleW);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(mBgColor);
        mBgPaint.setStyle(Paint.Style.STROKE);

        mProgressPaint = new Paint();
        mProgressPaint.setStrokeWidth(mCircleW);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(mProgressColor);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        // Only the progress arc gets rounded ends.
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    RectF rect;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rect == null) {
            rect = new RectF();
        }
        // Bounding square of radius processR around the circle centre, used by both arcs.
        rect.left = mCircleX - mCircleR;
        rect.top = mCircleY - mCircleR;
        rect.right = mCircleX + mCircleR;
        rect.bottom = mCircleY + mCircleR;

        // Both this call and the 360-degree arc below paint the same full background track with
        // mBgPaint.
        canvas.drawCircle(mCircleX, mCircleY, mCircleR, mBgPaint);
        canvas.drawArc(rect, 0, 360, false, mBgPaint);
        // -90 starts at twelve o'clock; the sweep is percent * 3.6, so 50 draws 180 degrees
        // clockwise.
        canvas.drawArc(rect, -90, mCurrentProgress / 100f * 360, false, mProgressPaint);
    }


    /**
     * Animates back to zero rather than jumping.
     */
    public void reset() {
        setProgress(0);
    }


}
