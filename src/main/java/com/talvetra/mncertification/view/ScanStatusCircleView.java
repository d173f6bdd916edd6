/*
 * Draws the active-mode ring on the circle of radius interactiveProcessR: before scanning it
 * strokes a full circle, and after setStartScan(true) it draws small black dots every 10 degrees
 * instead. setSizeConfig must run before the first draw because it creates the paints and sets the
 * center y and radius, while center x comes from onSizeChanged as half the view width.
 */
package com.talvetra.mncertification.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.mncertification.R;
import com.dorviria.xscan.utils.MUIUtils;

public class ScanStatusCircleView extends View {


    private Paint mStartCirclePaint;
    private Paint mStopPaint;
    private Paint mStartDotPaint;

    private int mCircleX;
    private int mCircleY;
    private int mRadius;


    private boolean isStartScan = false;

    public ScanStatusCircleView(Context context) {
        this(context,null);
    }

    public ScanStatusCircleView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScanStatusCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setSizeConfig(ScanOverlayView.CircleConfig config){
        mStopPaint = new Paint();
        mStopPaint.setColor(MUIUtils.getColor(getContext(),R.color.alive_state_circle_color));
        int circleWidth = MUIUtils.getDimensionPixelSize(getContext(), R.dimen.stroke_width_alive_status_circle);
        mStopPaint.setStyle(Paint.Style.STROKE);
        mStopPaint.setStrokeWidth(circleWidth);

        mStartDotPaint = new Paint();
        mStartDotPaint.setColor(Color.BLACK);
        mStartDotPaint.setStyle(Paint.Style.FILL);

        mStartCirclePaint = new Paint();
        mStartCirclePaint.setColor(MUIUtils.getColor(getContext(),R.color.alive_state_circle_color));
        mStartCirclePaint.setStyle(Paint.Style.STROKE);

        // Center x is left to onSizeChanged because it depends on this view's own laid-out width.
        mCircleY = config.circleY;
        mRadius = config.interactiveProcessR;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCircleX = w/2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isStartScan) {
            // Runs i from 0 to 360, so 37 dots are drawn but 0 and 360 coincide, giving 36 visible
            // positions; each rotates the canvas about the center and draws a 2 px dot at the
            // bottom point, and restore() stops rotations from adding up.
            for (int i = 0; i <= 360; i++) {
                if (i % 10 == 0){
                    canvas.save();
                    canvas.rotate(i, mCircleX, mCircleY);
                    canvas.drawCircle(mCircleX, mCircleY + mRadius, 2, mStartDotPaint);
                    canvas.restore();
                }
            }
        } else {
            canvas.drawCircle(mCircleX, mCircleY, mRadius, mStopPaint);
        }


    }

    public void setStartScan(boolean startScan) {
        isStartScan = startScan;
        // Triggers a redraw so the switch between ring and dots shows on the next frame.
        invalidate();
    }
}
