/*
 * Draws a black mask over the whole view with a circular hole, ringed by short tick marks every 3
 * degrees that are white or tinted with a vertical gradient. onSizeChanged builds three off-screen
 * bitmaps: a white tick stencil, a disc of white plus gradient, and their product. onDraw only
 * blits the mask path and the product bitmap. userAppear, userLeave and the two animators change
 * mOffsetRadius, which sets how far the gradient reaches into the tick band. Each change redraws
 * the disc and the product bitmap before invalidating, and a ScanListener hears when each
 * animation ends.
 */
package com.talvetra.mncertification.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dorviria.xscan.utils.MUIUtils;

/**
 * <p>Description:    带刻度环的圆形扫描遮罩view</p>
 */
public class UserCertifyScanView extends View {

    /**
     * Length in milliseconds of both the appear and the leave animation.
     */
    private static final int ANIM_DURATION = 250;
    /**
     * Becomes true once onSizeChanged has built the path and bitmaps; the public appear and leave
     * methods return early until then because they draw into those bitmaps.
     */
    private boolean isMeasure = false;
    private Path mMaskPath;//外面的遮罩圆形
    private Paint mMaskPaint;
    private Paint mScalePaint;
    private Paint mCircleBackgroundPaint;
    private Paint mScaleWithBackgroundPaint;

    private int mMaskRadius;//外面的遮罩半径
    private Context mContext;
    private Paint clearPaint;
    private PorterDuffXfermode clearMode;
    private PorterDuffXfermode srcMode;
    private int mWidth;
    private int mHeight;
    private RectF mScaleRect;
    private int circleX;
    private int circleY;
    private int radius;
    private int mScaleWidth;
    /**
     * Radial length of each tick in pixels, and also the upper bound of mOffsetRadius.
     */
    private int mScaleBottom;
    private int mScalePadding;
    private int mScaleLeft;
    private int mScaleRight;
    private int mScaleTop;

    private Paint mCircleWhitPaint;
    /**
     * Ranges from 0 to mScaleBottom; 0 leaves every tick white, mScaleBottom tints every tick with
     * the gradient.
     */
    private float mOffsetRadius;
    /**
     * Holds only the white ticks on a transparent background and serves as a stencil for the
     * product bitmap.
     */
    private Bitmap mScaleBitmap;
    private Bitmap mCircleBackgroundBitmap;
    private Canvas circleBackgroundCanvas;
    private Bitmap mScaleWithBackgroundBitmap;
    private Canvas mScaleWithBackgroundCanvas;
    /**
     * Shared by both animators, so neither start method launches an animation while the other one
     * is running.
     */
    private boolean isAnimRunning = false;
    private ValueAnimator mRadiusValueAnimator;
    private ValueAnimator mRadiusLeaveValueAnimator;
    private ScanListener mScanListener;

    public UserCertifyScanView(Context context) {
        this(context, null);
    }

    public UserCertifyScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCertifyScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // circleY places the hole centre at a fixed distance from the top, whatever the view
        // height; circleX is only known once onSizeChanged centres it horizontally.
        mMaskRadius = MUIUtils.getPixels(getContext(), 118f);
        mScaleWidth = MUIUtils.getPixels(getContext(), 1f);
        mScaleBottom = MUIUtils.getPixels(getContext(), 10f);
        mScalePadding = MUIUtils.getPixels(getContext(), 4f);
        circleY = MUIUtils.getPixels(getContext(), 283f);

        mMaskPaint = new Paint();
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setStyle(Paint.Style.FILL);
        mMaskPaint.setColor(Color.parseColor("#000000"));

        mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScalePaint.setAntiAlias(true);
        mScalePaint.setStyle(Paint.Style.FILL);
        mScalePaint.setColor(Color.WHITE);

        mCircleBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCircleBackgroundPaint.setAntiAlias(true);
        mCircleBackgroundPaint.setStyle(Paint.Style.FILL);

        mScaleWithBackgroundPaint = new Paint();
        mScaleWithBackgroundPaint.setAntiAlias(true);
        mScaleWithBackgroundPaint.setStyle(Paint.Style.FILL);

        // The scale bounds are still zero here, so this rect is a placeholder that makeScaleBitmap
        // overwrites.
        mScaleRect = new RectF(mScaleLeft, mScaleTop, mScaleRight, mScaleTop + mScaleBottom);
        //用于在背景上绘制一个白色的环
        mCircleWhitPaint = new Paint();
        mCircleWhitPaint.setAntiAlias(true);
        mCircleWhitPaint.setStyle(Paint.Style.FILL);
        mCircleWhitPaint.setColor(Color.WHITE);
        //用于清屏 和绘制
        clearPaint = new Paint();
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);


        // Both animators read mScaleBottom when they are built, so they must be created after it
        // is set.
        initUserLeaveAnim();
        initUserAppearAnim();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        circleX = mWidth / 2;
        mMaskPath = new Path();
        // With EVEN_ODD, the circle inside the full rect is covered twice and so stays unfilled,
        // leaving a transparent hole in the black mask.
        mMaskPath.setFillType(Path.FillType.EVEN_ODD);
        mMaskPath.addCircle(circleX, circleY, mMaskRadius, Path.Direction.CW);
        mMaskPath.addRect(0, 0, mWidth, mHeight, Path.Direction.CW);
        // The order matters: the tick stencil and the gradient paint must exist before drawCircle
        // and composeScaleWithBackgroundPaint combine them.
        makeScaleBitmap();
        makeCircleBackgroundBitmap();
        drawCircle();
        composeScaleWithBackgroundPaint();
        isMeasure = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mMaskPath, mMaskPaint);
        canvas.drawBitmap(mScaleWithBackgroundBitmap, 0, 0, null);
    }

    /**
     * 创建刻度bitmap
     */
    private void makeScaleBitmap() {
        //根据mask的圆圈 以及padding和scalebottom 确定刻度的位置
        mScaleLeft = circleX - mScaleWidth / 2;
        mScaleRight = circleX + mScaleWidth / 2;
        // With sizes 118, 10 and 4 pixels, the tick top is circleY minus 132 and its bottom is
        // circleY minus 122. Each tick therefore spans 122 to 132 pixels from the centre.
        mScaleTop = circleY - mMaskRadius - mScaleBottom - mScalePadding;
        //画笔绘制的位置
        mScaleRect.left = mScaleLeft;
        mScaleRect.top = mScaleTop;
        mScaleRect.right = mScaleRight;
        mScaleRect.bottom = mScaleTop + mScaleBottom;
        mScaleBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas mScaleCanvas = new Canvas(mScaleBitmap);
        //每隔3度绘制一个刻度
        for (int i = 0; i <= 360; i++) {
            if (i % 3 == 0) {
                //改变画点的位置
                mScaleCanvas.save();
                // Rotating the canvas about the hole centre moves the same top-of-ring rect around
                // the circle, so one rect serves every tick.
                mScaleCanvas.rotate(i, circleX, circleY);
                mScaleCanvas.drawRoundRect(mScaleRect, 10, 10, mScalePaint);
                mScaleCanvas.restore();
            }
        }
    }

    /**
     * 创建渐变色的刻度背景
     */
    private void makeCircleBackgroundBitmap() {
        // Outer edge of the tick band, reused by drawCircle and matching the circle drawn in
        // drawBackgroundCircle.
        radius = mMaskRadius + mScalePadding + mScaleBottom;
        mCircleBackgroundBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        circleBackgroundCanvas = new Canvas(mCircleBackgroundBitmap);

        // The gradient runs vertically across the band's full diameter and is clamped beyond it.
        LinearGradient scaleBgGradient = new LinearGradient(circleX, circleY - mMaskRadius - mScalePadding - mScaleBottom,
                circleX, circleY + mMaskRadius + mScalePadding + mScaleBottom, Color.parseColor("#32d2e5")
                , Color.parseColor("#10a0f6"), Shader.TileMode.CLAMP);
        mCircleBackgroundPaint.setShader(scaleBgGradient);
    }

    /**
     * 通过合成的方式形成外部的白圈 和中间的蓝环圈
     */
    private void drawCircle() {
        // Clearing first stops a larger disc from an earlier frame showing through a smaller one;
        // SRC is then set back on clearPaint.
        clearPaint.setXfermode(clearMode);
        circleBackgroundCanvas.drawPaint(clearPaint);
        clearPaint.setXfermode(srcMode);
        circleBackgroundCanvas.drawCircle(circleX, circleY,
                radius, mCircleWhitPaint);
        // The gradient radius is radius - mScaleBottom + mOffsetRadius. With the sizes above,
        // offset 0 gives 122, ending where the ticks begin, so they stay on the white disc. Offset
        // 10 gives 132, so the ticks are fully tinted, and values between tint the inner part of
        // each tick.
        circleBackgroundCanvas.drawCircle(circleX, circleY,
                radius - mScaleBottom + mOffsetRadius, mCircleBackgroundPaint);
    }

    /**
     * 通过创建一个bitmap 添加到mScaleWithBackgroundBitmap上 绘制一个与画布同高度的bitmap
     */
    private void composeScaleWithBackgroundPaint() {
        mScaleWithBackgroundBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        mScaleWithBackgroundCanvas = new Canvas(mScaleWithBackgroundBitmap);
        drawBackgroundCircle();
    }

    /**
     * 通过创建的bitmap画背景彩圈和白点
     */
    private void drawBackgroundCircle() {
        BitmapShader scaleShader = new BitmapShader(mScaleBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        BitmapShader circleBackgroundShader = new BitmapShader(mCircleBackgroundBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // MULTIPLY multiplies alphas and colours. Where the stencil is transparent the result is
        // transparent, and where a white tick lies the result takes the disc colour underneath.
        ComposeShader composeShader = new ComposeShader(circleBackgroundShader, scaleShader, PorterDuff.Mode.MULTIPLY);
        mScaleWithBackgroundPaint.setShader(composeShader);
        // 用于清除上一次画的结果
        clearPaint.setXfermode(clearMode);
        mScaleWithBackgroundCanvas.drawPaint(clearPaint);
        // 画圆形
        clearPaint.setXfermode(srcMode);
        // This radius matches the outer tick edge, so every tick is covered and everything outside
        // it stays transparent.
        mScaleWithBackgroundCanvas.drawCircle(circleX, circleY, mMaskRadius + mScalePadding + mScaleBottom, mScaleWithBackgroundPaint);
    }

    private void initUserAppearAnim() {
        // The float animator moves the offset smoothly from 0 to the full tick length, pushing the
        // gradient outward through the band.
        mRadiusValueAnimator = ValueAnimator.ofFloat(0, mScaleBottom);
        mRadiusValueAnimator.setInterpolator(new LinearInterpolator());
        mRadiusValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffsetRadius = (Float) animation.getAnimatedValue();
                drawCircle();
                drawBackgroundCircle();
                invalidate();
            }
        });
        mRadiusValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android's ValueAnimator also calls onAnimationEnd after a cancel, so the
                // listener is notified even when cancelAnim stops this animation.
                isAnimRunning = false;
                if (mScanListener != null) {
                    mScanListener.onStartScanAnimEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mRadiusValueAnimator.setDuration(ANIM_DURATION);
    }

    private void initUserLeaveAnim() {
        // An int animator steps the offset back down to 0 in whole pixels, which is why the update
        // listener casts to Integer.
        mRadiusLeaveValueAnimator = ValueAnimator.ofInt(mScaleBottom, 0);
        mRadiusLeaveValueAnimator.setInterpolator(new LinearInterpolator());
        mRadiusLeaveValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffsetRadius = (Integer) animation.getAnimatedValue();
                drawCircle();
                drawBackgroundCircle();
                invalidate();
            }
        });
        mRadiusLeaveValueAnimator.setDuration(ANIM_DURATION);
        mRadiusLeaveValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimRunning = false;
                if (mScanListener != null) {
                    mScanListener.onUserLeaveAnimEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }


    public void userAppear() {
        if (!isMeasure) {
            return;
        }
        // Jumps straight to the fully tinted state with no animation; a running animator would
        // overwrite mOffsetRadius on its next frame.
        mOffsetRadius = mScaleBottom;
        drawCircle();
        drawBackgroundCircle();
        invalidate();
    }

    public void userLeave() {
        if (!isMeasure) {
            return;
        }
        mOffsetRadius = 0;
        drawCircle();
        drawBackgroundCircle();
        invalidate();
    }

    public void startUserAppearAnim() {
        if (isMeasure) {
            // The shared flag, as well as isRunning, blocks a start while the leave animation is
            // still playing.
            if (mRadiusValueAnimator != null && !mRadiusValueAnimator.isRunning() && !isAnimRunning) {
                mRadiusValueAnimator.start();
            }
        }
    }

    public void startUserLeaveAnim() {
        if (isMeasure) {
            // The shared flag, as well as isRunning, blocks a start while the appear animation is
            // still playing.
            if (mRadiusLeaveValueAnimator != null && !mRadiusLeaveValueAnimator.isRunning() && !isAnimRunning) {
                mRadiusLeaveValueAnimator.start();
            }
        }
    }

    /**
     * Cancelling fires each animator's cancel and end callbacks, which clears isAnimRunning and
     * may notify the listener.
     */
    public void cancelAnim() {
        if (mRadiusValueAnimator != null) {
            mRadiusValueAnimator.cancel();
        }
        if (mRadiusLeaveValueAnimator != null) {
            mRadiusLeaveValueAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops further update frames from redrawing bitmaps and invalidating once the view has
        // left its window.
        cancelAnim();
    }

    public void setScanListener(ScanListener scanListener) {
        mScanListener = scanListener;
    }
    /**
     * onStartScanAnimEnd follows the end of the appear animation and onUserLeaveAnimEnd the end of
     * the leave animation, including ends caused by a cancel.
     */
    public interface ScanListener {
        void onStartScanAnimEnd();
        void onUserLeaveAnimEnd();
    }
}
