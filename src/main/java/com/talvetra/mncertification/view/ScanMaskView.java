/*
 * Covers the view in white except for a transparent circular hole, drawn as an even-odd path made
 * of the view rectangle plus a circle. setSizeConfig supplies the circle's vertical centre and
 * radius and creates the paint. onSizeChanged builds the path, centres the hole horizontally, and
 * uses whatever circleY and radius are set at that moment.
 */
package com.talvetra.mncertification.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.mncertification.MNLogger;
import com.dorviria.xscan.app.MAppContext;

public class ScanMaskView extends View {

    private int circleY;
    private int circleX;
    private int mMaskRadius;
    private Path mMaskPath;
    private Paint mMaskPaint;
    private int mWidth;
    private int mHeight;
    private Context mContext;

    public ScanMaskView(Context context) {
        this(context, null);
    }

    public ScanMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanMaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setSizeConfig(ScanOverlayView.CircleConfig circleConfig) {
        // If reading the config throws, for example on a null config, the error is logged and
        // MAppContext is initialised with the application context. The paint below is still
        // created.
        try {
            circleY = circleConfig.circleY;
            mMaskRadius = circleConfig.circleR;
        } catch (Exception e) {
            MNLogger.e("MNFC_SDK", "ScanMaskView: context为空了？？？？？？？");
            MAppContext.init(getContext().getApplicationContext());
        }
        mMaskPaint = new Paint();
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setStyle(Paint.Style.FILL);
        mMaskPaint.setColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // The horizontal centre comes from the view width; the vertical centre and radius come
        // from the config.
        circleX = mWidth / 2;
        mMaskPath = new Path();
        // Under even-odd filling the area inside both the rectangle and the circle is left
        // unfilled, which makes the hole.
        mMaskPath.setFillType(Path.FillType.EVEN_ODD);
        mMaskPath.addRect(0, 0, mWidth, mHeight, Path.Direction.CW);
        mMaskPath.addCircle(circleX, circleY, mMaskRadius, Path.Direction.CW);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mMaskPath, mMaskPaint);
    }

}
