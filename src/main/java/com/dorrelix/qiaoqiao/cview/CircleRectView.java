/*
 * Image view that clips its drawing to a rounded rectangle filling the view, using cornerRadius as
 * the corner size, so the default 0 gives a plain rectangular clip. The path is allocated in each
 * constructor and rebuilt from rect on every draw, while rect is set in onSizeChanged.
 */
package com.dorrelix.qiaoqiao.cview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.utils.CommonTools;

@SuppressLint("AppCompatCustomView")
public class CircleRectView extends ImageView {

    public Path clipPath;

    public RectF rect;

    public int radius = CommonTools.dp2Px(20f);

    public float cornerRadius = 0;

    public final void initPath() {
        this.clipPath = new Path();
    }

    /**
     * Forces the parent to measure and lay out again at exactly its current size and position; the
     * view must already have a parent that is a View.
     */
    public final void relayoutParent() {
        final View parent = (View) getParent();
        int parentWidthSpec = MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY);
        int parentHeightSpec = MeasureSpec.makeMeasureSpec(parent.getHeight(), MeasureSpec.EXACTLY);
        parent.measure(parentWidthSpec, parentHeightSpec);
        parent.layout(parent.getLeft(), parent.getTop(), parent.getRight(),
                parent.getBottom());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Skips drawing when there is nothing to show or no size yet; the size check also keeps
        // rect, set only in onSizeChanged, from being used before it exists.
        if (getDrawable() == null) return;
        if (getWidth() == 0 || getHeight() == 0) return;
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect = new RectF(0, 0, w, h);
    }

    public CircleRectView(Context context) {
        super(context);
        initPath();
    }

    public CircleRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    public CircleRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPath();
    }
}
