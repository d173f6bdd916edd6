/*
 * Draws a rounded pill button whose left edge sits at progress, so as progress grows from 0 to
 * slideRange the pill narrows toward its right edge until it is height wide and height tall. At
 * progress 0 an image and the label show; as progress rises they fade out while an icon centered
 * in the pill fades in and turns a full circle. onSizeChanged fixes the sizes and builds the color
 * and slide animators, whose listeners are given this view. setCircleShape and setRectShape jump
 * straight to either end state.
 */
package com.dorrelix.qiaoqiao.cview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.utils.CommonTools;

import unnamed.AnimButtonUpdateListener;
import unnamed.ButtonColorUpdater;
import unnamed.ChartHolder;

public class AnimButton extends View {

    public int width;

    public int height;

    /**
     * Distance the pill's left edge travels, width minus height; e.g. a 200 by 60 view gives 140.
     */
    public int slideRange;

    // 圆角角度
    public int cornerRadius = CommonTools.dp2Px(20f);

    // 背景颜色
    public int backgroundColor = Color.BLACK;

    public Paint backgroundPaint;

    public Paint imagePaint;

    public Paint textPaint;

    public Paint iconPaint;

    public float textBaseline;

    public Bitmap iconBitmap;

    public Bitmap imageBitmap;

    public Matrix matrix = new Matrix();

    /**
     * Ratio of the icon bitmap's width to 38dp, used as the icon's scale on both axes in onDraw.
     */
    public float bitmapScale;

    // 控件进度
    public int progress;

    // 改变颜色和滑动的时间
    public int duration = 300;

    public AnimButton(Context context) {
        this(context, null);
    }

    public AnimButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint = new Paint();
        backgroundPaint.setStrokeWidth(4);
        // 设置画刷是为了能使颜色在圆角矩形中生效
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

        iconPaint = new Paint();
        iconPaint.setStyle(Paint.Style.FILL);
        iconPaint.setAntiAlias(true);
        // The icon starts fully transparent to match progress 0; showProgress later sets it to 255
        // minus the image alpha.
        iconPaint.setAlpha(0);

        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imagePaint.setAntiAlias(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(CommonTools.dp2Px(12f));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setAntiAlias(true);
        // 计算baseline
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Offset from the vertical center to the baseline that centers the text box: half the full
        // font height minus the descent, added to height / 2 in onDraw.
        float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.descent;
        textBaseline = distance;

        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ce_congratulation);
        imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ce_ai);
        // Both bitmaps are decoded once here and reused on every frame.
        bitmapScale = (float) iconBitmap.getWidth() / CommonTools.dp2Px(38f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The left edge follows progress, so the pill shrinks toward the right edge as progress
        // grows.
        bounds.left = progress;
        bounds.top = 0;
        bounds.right = width;
        bounds.bottom = height;
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        // The image and label are placed from the moving left edge, so they slide along with it
        // while fading.
        canvas.drawBitmap(imageBitmap, bounds.left + CommonTools.dp2Px(15f), height / 2f - imageBitmap.getHeight() / 2f, imagePaint);
        canvas.drawText("想认识", bounds.left + CommonTools.dp2Px(15f) + imageBitmap.getWidth() + CommonTools.dp2Px(4f), height / 2f + textBaseline, textPaint);
        matrix.setScale(bitmapScale, bitmapScale);
        // Scale first, then move the scaled icon so its center lands on the pill's center; the
        // rotation below pivots on that same point.
        matrix.postTranslate(bounds.centerX() - iconBitmap.getWidth() * bitmapScale / 2F, bounds.centerY() - iconBitmap.getHeight() * bitmapScale / 2F);
        // Rotation is progress as a share of slideRange times 360; e.g. progress 70 of 140 turns
        // the icon 180 degrees.
        matrix.postRotate((int) ((float) progress / slideRange * 360), bounds.centerX(), bounds.centerY());
        canvas.drawBitmap(iconBitmap, matrix, iconPaint);
    }

    public RectF bounds = new RectF();

    public ValueAnimator colorAnimator;

    public ValueAnimator slideAnimator;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        slideRange = width - height;
        // 实现换颜色动画
        colorAnimator = ValueAnimator.ofArgb(Color.BLACK, Color.GREEN);
        // Animators are rebuilt on each size change, so a changed duration only takes effect on
        // the next rebuild.
        colorAnimator.setDuration(duration);
        colorAnimator.addUpdateListener(new ButtonColorUpdater(this));

        // Runs over the same 0 to slideRange range that showProgress accepts.
        slideAnimator = ValueAnimator.ofInt(0, slideRange);
        slideAnimator.setDuration(duration);
        slideAnimator.addUpdateListener(new AnimButtonUpdateListener(this));
        slideAnimator.addListener(new ChartHolder(this));
        // Re-applies the sent state so progress matches the new slideRange.
        if (circleShape) {
            setCircleShape();
        }
    }

    /** Whether the sent (slid-in circle) state is to be kept across a size change. */
    public boolean circleShape;

    /** Shows the sent state at once: the pill slid in to a circle with the icon showing. */
    public void setCircleShape() {
        circleShape = true;
        showProgress(slideRange);
    }

    /** Shows the initial pill with the image and label. */
    public void setRectShape() {
        circleShape = false;
        showProgress(0);
    }

    private void showProgress(int value) {
        progress = value;
        // Alpha falls linearly as value rises: for slideRange 140 and value 70, 255 - 17850 / 140
        // = 255 - 127 = 128. With slideRange 0 the division is avoided, mapping 0 to opaque and
        // any other value to transparent.
        int alpha = slideRange == 0 ? (value == 0 ? 255 : 0) : 255 - value * 255 / slideRange;
        imagePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        // The icon takes the complementary alpha so the two cross-fade.
        iconPaint.setAlpha(255 - alpha);
        invalidate();
    }
}
