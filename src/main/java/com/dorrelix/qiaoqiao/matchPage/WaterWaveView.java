/*
 * A custom ImageView that draws, depending on the status field, either expanding, fading rings
 * around its center with a match-count caption, a plain status line, or an HH:MM:SS countdown. The
 * wave case keeps redrawing itself every 50 ms by scheduling the next invalidate from onDraw.
 * setResidueTime starts the countdown: it rotates the image, sets the counting flag and schedules
 * refreshRunnable on the main-thread handler. When onDraw sees the time run out while counting, it
 * clears the flag, cancels the runnable and notifies PairContainerView once.
 */
package com.dorrelix.qiaoqiao.matchPage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.cview.MatchLayout;
import com.dorrelix.qiaoqiao.rnUtils.PairContainerView;
import com.dorrelix.qiaoqiao.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppLogger;
import unnamed.StringHelper;
import unnamed.WaterWaveTicker;

public class WaterWaveView extends ImageView {
    public int centerX;
    public int centerY;
    /**
     * Parallel lists indexed together: entry i of radii and of alphas describe the same ring,
     * oldest first.
     */
    public List<Integer> radii = new ArrayList<>();
    public List<Integer> alphas = new ArrayList<>();

    public String matchCountText = "剩余0次匹配";
    public String statusText = "";
    public int residueTime = -1;
    public Rect bounds = new Rect();
    public Rect textBounds = new Rect();
    public Rect iconBounds = new Rect();
    public int status = 10001;
    public Paint wavePaint;
    public Paint textPaint;
    public Paint subTextPaint;
    public Paint hintPaint;
    public Handler handler;
    public Runnable refreshRunnable;
    /**
     * Guards the time-over notification so that it fires only once for each setResidueTime call.
     */
    private boolean counting;

    public WaterWaveView(Context context) {
        this(context, null);
    }

    public WaterWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(Color.rgb(235, 240, 175));
        wavePaint.setStyle(Paint.Style.STROKE);
        // 155 is the starting alpha of every new ring, matching the value pushed into alphas.
        wavePaint.setAlpha(255 - 100);
        wavePaint.setStrokeWidth(3);

        radii.add(100);
        alphas.add(255 - 100);

        textPaint = new Paint();
        textPaint.setColor(Color.rgb(66, 66, 66));
        textPaint.setTextSize(32);
        textPaint.setTextAlign(Paint.Align.CENTER);

        subTextPaint = new Paint();
        subTextPaint.setColor(Color.rgb(66, 66, 66));
        subTextPaint.setTextSize(CommonTools.dp2Px(16));
        subTextPaint.setTextAlign(Paint.Align.CENTER);

        hintPaint = new Paint();
        hintPaint.setColor(Color.rgb(66, 66, 66));
        hintPaint.setTextSize(CommonTools.dp2Px(14));
        hintPaint.setTextAlign(Paint.Align.CENTER);

        handler = new Handler(Looper.getMainLooper());

        refreshRunnable = new WaterWaveTicker(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try{
            super.onDraw(canvas);
        }catch (Exception e){
            e.printStackTrace();
        }

        switch (status) {
            case 10001:
                // expanding, fading wave rings
                for (int i = 0; i < radii.size(); i++) {
                    int radius = radii.get(i);
                    int alpha = alphas.get(i);
                    wavePaint.setAlpha(alpha);
                    radius += 10;
                    canvas.drawCircle(centerX, centerY, radius, wavePaint);
                    radii.set(i, radius);

                    if (wavePaint.getAlpha() > 0) {
                        alpha -= 10;
                        if (alpha <= 0) {
                            alpha = 0;
                        }
                    }
                    alphas.set(i, alpha);
                }
                // A new ring starts only once the newest one has grown past 140 px, and at most
                // three rings exist at a time.
                if (radii.get(radii.size() - 1) > 140 && radii.size() < 3) {
                    radii.add(100);
                    alphas.add(255 - 100);
                }
                // the oldest ring goes once it has faded out, making room for the next
                if (alphas.get(0) == 0) {
                    radii.remove(0);
                    alphas.remove(0);
                }
                drawCenteredText(canvas, matchCountText, subTextPaint, centerY);
                // Scheduling the next redraw here keeps the animation running at roughly 20 frames
                // per second while this status holds.
                postInvalidateDelayed(50);
                break;
            case 10002:
                drawCenteredText(canvas, statusText, subTextPaint, centerY);
                break;
            case 10003:
                AppLogger.log("PairContainerView", "onDraw - MATCH_STATUS_FINISHED");
                if (residueTime > 0) {
                    // Hours, minutes and seconds are split from a count of seconds, so 3725 gives
                    // 01:02:05.
                    drawCenteredText(canvas, String.format(Locale.US, "%02d:%02d:%02d",
                            residueTime / 3600, residueTime / 60 % 60, residueTime % 60), textPaint, centerY);
                    // Redraws once a second so the shown time follows residueTime as the runnable
                    // lowers it.
                    postInvalidateDelayed(1000);
                } else if (counting) {
                    // the wait is over: the countdown stops and JS hears it
                    counting = false;
                    handler.removeCallbacks(refreshRunnable);
                    // Walks up the view tree to the nearest MatchLayout ancestor, whose
                    // reactContext is passed along. If there is no such ancestor or no
                    // PairContainerView instance, nothing is sent.
                    for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
                        if (parent instanceof MatchLayout && PairContainerView.getInstance() != null) {
                            PairContainerView.getInstance().timeOverNotify(((MatchLayout) parent).reactContext);
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Ring and text positions depend on these centers, which stay 0 until the first size
        // change.
        centerX = w / 2;
        centerY = h / 2;
    }

    // 设置匹配次数
    public void setMatchCount(int count) {
        // A count of zero or less leaves the previous text unchanged.
        if (count > 0) {
            matchCountText = StringHelper.concat("剩余", count, "次匹配");
        }
        postInvalidate();
    }

    public void setResidueTime(int residueTime) {
        this.residueTime = residueTime;
        // Whole minutes are found by dropping the leftover seconds, and whole hours by dropping
        // the leftover minutes. For 7325 s this gives 122 minutes, then 2 hours, so the angle is
        // (24 − 2) / 24 × 360 = 330°.
        int minutes = (residueTime - residueTime % 60) / 60;
        // remaining hours of the day mapped to a rotation angle
        float angle = (24 - (minutes - minutes % 60) / 60) / 24.0F * 360.0F;
        AppLogger.log("PairContainerView", "rotatingImageView");
        Matrix matrix = new Matrix();
        // The angle is truncated to an integer before rotating about the view's center.
        matrix.postRotate((int) angle, getWidth() / 2f, getHeight() / 2f);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        // the countdown: refreshRunnable lowers residueTime every second
        counting = true;
        // Removing any pending runnable first keeps repeated calls from stacking several tickers.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 1000L);
        postInvalidate();
    }

    private void drawCenteredText(Canvas canvas, String text, Paint paint, int y) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Align.CENTER centers the text on centerX. Shifting the baseline down by half the
        // measured text height roughly centers it vertically on y.
        canvas.drawText(text, centerX, y + textBounds.height() / 2f, paint);
    }

    // 设置关卡状态
    public void setStatus(int status) {
        // Changing the status to the wave case restarts the ring animation on the next draw,
        // because that case schedules its own redraws.
        this.status = status;
        postInvalidate();
    }
}
