/*
 * Draws the interactive-step progress arc: a stroked arc on the circle of radius
 * interactiveProcessR starting at the top (-90 degrees) and sweeping clockwise by 360/mTotalStep
 * degrees per completed step. nextStep sets the step count and animates one extra segment over 200
 * ms through offset; when that ends, the segment is folded into mCurrentStep, offset goes back to
 * zero and the listener is told. setSizeConfig must come before layout, since onSizeChanged needs
 * mRadius to build mOval.
 */
package com.talvetra.mncertification.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.talvetra.mncertification.R;
import com.dorviria.xscan.utils.MUIUtils;

public class ScanStatusProgressView extends View{

    private Paint mProgressPaint;

    private int mCurrentStep;
    private int mTotalStep=4;

    private int mCircleX, mCircleY;
    private int mRadius;
    private RectF mOval;
    /**
     * Extra degrees of the segment currently animating, from 0 up to one segment.
     */
    private int offset;
    private ValueAnimator nextProgressAnim;
    private ScanProgressListener mScanProgressListener;

    public ScanStatusProgressView(Context context) {
        this(context, null);
    }

    public ScanStatusProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanStatusProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSizeConfig(ScanOverlayView.CircleConfig config) {
        mProgressPaint = new Paint();
        mProgressPaint.setStyle(Paint.Style.STROKE);
        int strokeW = MUIUtils.getDimensionPixelSize(getContext(), R.dimen.stroke_width_progress_circle);
        mProgressPaint.setStrokeWidth(strokeW);
        mProgressPaint.setColor(MUIUtils.getColor(getContext(), R.color.progress_circle_color));
        mProgressPaint.setAntiAlias(true);

        mCircleY = config.circleY;
        mRadius = config.interactiveProcessR;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCircleX = w/2;

        mOval = new RectF(mCircleX - mRadius, mCircleY - mRadius, mCircleX + mRadius, mCircleY + mRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画进度条
        int angle = 360 / mTotalStep;
        // Example with 4 steps, mCurrentStep 2 and offset 45: the sweep is 90*2 + 45 = 225
        // degrees.
        canvas.drawArc(mOval, -90, angle * mCurrentStep+offset, false, mProgressPaint);
    }



    /**
     * Stays fixed until reset brings mCurrentStep back to 0.
     */
    public void setTotalStep(int totalStep) {
        if (mCurrentStep>0){ //不能设置动作指令数量如果第一次已经发过动作指令
            return;
        }
        mTotalStep = totalStep;
    }

    public void nextStep(int index){
        // Overwrites the count with index, which is also applied when the call below returns early
        // because an animation is still running.
        mCurrentStep=index;
        startProgressAnim();
    }

    private void startProgressAnim() {
        if (nextProgressAnim!=null && nextProgressAnim.isRunning()){
            return;
        }

        nextProgressAnim = ValueAnimator.ofInt(0,360/ mTotalStep);
        nextProgressAnim.setInterpolator(new LinearInterpolator());
        nextProgressAnim.setDuration(200);
        nextProgressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        nextProgressAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Moving the segment from offset into mCurrentStep keeps the drawn sweep the same,
                // angle*(index+1) + 0 equals angle*index + angle, so no redraw is needed here.
                offset = 0;
                mCurrentStep++;
                if (mScanProgressListener!=null){
                    mScanProgressListener.onScanProgressAnimEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        nextProgressAnim.start();
    }


    public void reset(){
        if (nextProgressAnim != null) {
            // ValueAnimator.cancel() also calls onAnimationEnd, which increments mCurrentStep, so
            // the counters must be zeroed after the cancel, not before.
            nextProgressAnim.cancel();
        }
        mCurrentStep=0;
        offset=0;
        invalidate();



    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (nextProgressAnim != null) {
            // Cancelling here also runs onAnimationEnd, so the listener still gets
            // onScanProgressAnimEnd.
            nextProgressAnim.cancel();
        }
    }

    public void setScanProgressListener(ScanProgressListener scanProgressListener){
        mScanProgressListener=scanProgressListener;
    }

    /**
     * Implemented by ScanOverlayView, which registers itself in its constructor.
     */
    interface ScanProgressListener{

        void onScanProgressAnimEnd();
    }
}
