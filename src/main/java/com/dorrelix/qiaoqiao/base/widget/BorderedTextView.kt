/*
 * Draws text with an outline when a positive stroke width and a non-white stroke color are set. In
 * that case each draw paints the text twice: first stroked in the border color, then filled in its
 * normal colors on top. Width and color come from the btv_stoke_* XML attributes or can be set
 * later.
 */
package com.dorrelix.qiaoqiao.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dorrelix.qiaoqiao.base.R

class BorderedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var strokeWidth = 0f
    var strokeColor = Color.WHITE
    private val strokePaintLazy = lazy(LazyThreadSafetyMode.NONE) { Paint() }

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderedTextView)
            strokeWidth = typedArray.getDimension(R.styleable.BorderedTextView_btv_stoke_width, 0f)
            strokeColor = typedArray.getColor(R.styleable.BorderedTextView_btv_stoke_color, Color.WHITE)
            typedArray.recycle()
        }
    }

    private val strokePaint by strokePaintLazy

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        val paint = paint
        if (paint != null) {
            // A white stroke color counts as no border, so a white outline is never drawn.
            if (strokeWidth <= 0 || strokeColor == Color.WHITE) {
                // 没有边框时直接绘制
                super.onDraw(canvas)
            } else {
                // Paint settings and text colors are saved so the fill pass draws with the
                // original values.
                val prevColor = paint.color
                val prevStyle = paint.style
                val prevStrokeWidth = paint.strokeWidth
                val curColors = textColors
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = strokeWidth;
                paint.color = strokeColor;
                // TextView applies its current text color to the paint while drawing, so the
                // stroke color is also set here.
                setTextColor(strokeColor)
                super.onDraw(canvas)
                paint.color = prevColor
                paint.style = prevStyle
                paint.strokeWidth = prevStrokeWidth
                setTextColor(curColors)
                super.onDraw(canvas)
            }
        }
    }
}
