/*
 * Frame layout holding a scan-line image that sweeps up and then down across the view. onMeasure
 * fixes the line at 77 px tall and pivots it on its own centre. startScan runs a repeating
 * animator over 0→1→2: the first half moves the line from bottom to top, and the second half moves
 * it back down rotated 180 degrees. stopScan ends the animator, and the end listener hides the
 * line and clears its rotation. isScanning keeps startScan from creating a second animator while
 * one is active.
 */
package com.talvetra.mncertification.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvetra.mncertification.R;

public class ScanAnimView extends FrameLayout {


    private static final float LINE_HEIGHT_PERCENT = 0.3f;

    private ImageView mImageView;
    private ValueAnimator mValueAnimator;
    private float mProgress;
    private int mHeight = 0;
    private boolean isScanning = false;
    private boolean isDowning = false;


    public ScanAnimView(Context context) {
        this(context, null);
    }

    public ScanAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setImageResource(R.drawable.scan_line2);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Hidden until the animation's start callback shows it.
        mImageView.setVisibility(INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        if (layoutParams == null) {
            // The branches give the same result: full width and a fixed 77 px height.
            layoutParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 77);
        } else {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = 77;
        }

        // Pivot at the line's own centre, so the 180-degree rotation flips it in place.
        mImageView.setPivotX(width/2.f);
        mImageView.setPivotY(77/2.f);
        mImageView.setLayoutParams(layoutParams);
        mHeight = height;
    }

    public void startScan() {
        if (isScanning) {
            return;
        }
        isScanning = true;
        mValueAnimator = new ValueAnimator();
        // Keyframes 0, 1, 2 over 2000 ms give 1000 ms per direction, repeated 10000 times.
        mValueAnimator.setFloatValues(0, 1, 2);
        mValueAnimator.setDuration(2000);
        mValueAnimator.setRepeatCount(10000);
        mValueAnimator.addListener(new AnimUtil.AnimListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mImageView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the direction flag and rotation so a later startScan begins upright, then
                // hides the line with GONE.
                isDowning = false;
                mImageView.setRotation(0);
                mImageView.setVisibility(GONE);
            }
        });


        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                Float value = (Float) animation.getAnimatedValue();
                int r = 0;
                // Example with height 1000: value 0.25 puts the line at y 750 going up, and value
                // 1.5 puts it at y 500 going down.
                if (value < 1) {
                    // Flips the line back upright when a new upward pass begins.
                    if (isDowning) {
                        isDowning = false;
                        mImageView.setRotation(0);
                    }
                    r = (int) (getHeight() * (1 - value));

                } else {
                    r = (int) (getHeight() * (value - 1));
                    // Rotates only once, at the first downward frame of each pass.
                    if (!isDowning) {
                        isDowning = true;
                        mImageView.setRotation(180);
                    }
                }
                mImageView.setY(r);
            }
        });
        mValueAnimator.start();
    }

    /**
     * Clearing the flag lets startScan run again. end() fires onAnimationEnd, which hides the
     * line, and the null check covers a scan that was never started.
     */
    public void stopScan() {
        isScanning = false;
        if (null != mValueAnimator) {
            mValueAnimator.end();
        }
    }
}
