/*
 * Builds styled CharSequences by wrapping text chunks in Android spans. Each public styling helper
 * creates a new span and passes it with its chunks to apply. apply appends the chunks into a
 * SpannableStringBuilder and stretches the span over the whole result. concat joins already-styled
 * pieces and keeps their spans, so calls can be nested. The image helpers wrap a one-character
 * placeholder in a CenteredImageSpan and splice it into the chunk list before calling concat. The
 * private ReplacementSpan subclasses report their width in getSize and then paint their own
 * background and text in draw, each caching the measured text bounds in a per-instance Rect.
 */
package com.dorrelix.qiaoqiao.base.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.ReplacementSpan
import android.text.style.StyleSpan

/**
 * 组装复杂文本
 */
object Spans {

    /**
     * Single placeholder character for the image helpers; the ImageSpan covering it draws the
     * picture in its place.
     */
    private val IMAGE_SPAN_REPLACEMENT_TEXT = arrayOf(":")

    /**
     * With no chunks the result is a plain empty string and no tag is attached. Example:
     * bold("ab", "c") gives "abc" with one StyleSpan over 0..3.
     */
    private fun apply(content: Array<out CharSequence>, vararg tags: Any): CharSequence {
        if (content.isEmpty()) {
            return ""
        }

        val ssb = SpannableStringBuilder()
        // Each tag is first set as a zero-length mark at 0. closeTags then calls setSpan again
        // with the same object, which moves it to cover the final text.
        openTags(ssb, tags)
        for (chunk in content) {
            ssb.append(chunk)
        }
        closeTags(ssb, tags)
        return ssb
    }

    private fun openTags(text: Spannable, tags: Array<out Any>) {
        // setSpan needs an object that is not already attached elsewhere in this text, so every
        // caller passes freshly created spans.
        for (tag in tags) text.setSpan(tag, 0, 0, Spanned.SPAN_MARK_MARK)
    }

    private fun closeTags(text: Spannable, tags: Array<out Any>) {
        // If every chunk was empty the length is 0 and the tag is removed rather than left as a
        // zero-length span. EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the
        // result unstyled.
        val len = text.length
        for (tag in tags) {
            if (len > 0) {
                text.setSpan(tag, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                text.removeSpan(tag)
            }
        }
    }

    fun bold(vararg content: CharSequence): CharSequence {
        return apply(content, StyleSpan(Typeface.BOLD))
    }

    fun normal(vararg content: CharSequence): CharSequence {
        return apply(content, StyleSpan(Typeface.NORMAL))
    }

    fun italic(vararg content: CharSequence): CharSequence {
        return apply(content, StyleSpan(Typeface.ITALIC))
    }

    // 设置文本颜色
    fun color(color: Int, vararg content: CharSequence): CharSequence {
        return apply(content, ForegroundColorSpan(color))
    }

    // 设置文本背景颜色
    fun colorBg(color: Int, vararg content: CharSequence): CharSequence {
        return apply(content, BackgroundColorSpan(color))
    }

    fun concat(vararg content: CharSequence): CharSequence {
        // Appending a Spanned to the builder carries its spans along, so pieces styled by the
        // other helpers keep their styling. No new span is added here, and no arguments gives an
        // empty builder.
        val builder = SpannableStringBuilder()
        for (ch in content) {
            builder.append(ch)
        }
        return builder
    }

    // 相对大小示例 1.0f为正文字体大小
    fun changeSize(relativeSize: Float, vararg content: CharSequence): CharSequence {
        // Example: 0.8f draws the content at 80% of the surrounding text size.
        return apply(content, RelativeSizeSpan(relativeSize))
    }

    fun roundRectBg(bgColor: Int, radius: Int, padding: Rect, vararg content: CharSequence): CharSequence {
        // The padding Rect's four sides add space around the measured text, and the span keeps
        // this Rect object.
        return apply(content, RoundedBackgroundSpan(bgColor, radius, padding))
    }

    fun roundRectBg(bgColor: Int, radius: Int, padding: Rect, borderColor: Int, borderWidth: Int, vararg content: CharSequence): CharSequence {
        return apply(content, RoundedBackgroundBorderSpan(bgColor, radius, padding, borderColor, borderWidth))
    }

    fun circleBg(bgColor: Int, radius: Int, vararg content: CharSequence): CharSequence {
        // The resulting span is always 2 * radius wide, whatever the content's length.
        return apply(content, CircleBackgroundSpan(bgColor, radius))
    }

    /**
     * 末尾插入图片
     * @param context 上下文
     * @param resId 图片id
     *
     */
    fun appendImage(context: Context, resId: Int, vararg content: CharSequence): CharSequence {
        // The array is one slot longer than content and starts filled with "". Example: ("a", "b")
        // becomes ["a", "b", image].
        val newContent = Array<CharSequence>(content.size + 1) {
            ""
        }
        content.copyInto(newContent, 0, 0, content.size)
        newContent[newContent.size - 1] = apply(IMAGE_SPAN_REPLACEMENT_TEXT, CenteredImageSpan(context, resId))
        return concat(*newContent)
    }

    fun prefixImage(context: Context, resId: Int, vararg content: CharSequence): CharSequence {
        val newContent = Array<CharSequence>(content.size + 1) {
            ""
        }
        // Copying starts at index 1, leaving slot 0 for the image.
        content.copyInto(newContent, 1, 0, content.size)
        newContent[0] = apply(IMAGE_SPAN_REPLACEMENT_TEXT, CenteredImageSpan(context, resId))
        return concat(*newContent)
    }

    /**
     * 在 prefix 与 suffix 之间插入图片
     */
    fun insertImage(context: Context, prefix: Array<CharSequence>, resId: Int, vararg suffix: CharSequence): CharSequence {
        // prefix fills the front and suffix the last suffix.size slots, leaving exactly index
        // prefix.size free. Example: 2 prefix items and 1 suffix item give 4 slots, with the image
        // at 2.
        val newContent = Array<CharSequence>(prefix.size + suffix.size + 1) {
            ""
        }
        prefix.copyInto(newContent, 0, 0, prefix.size)
        suffix.copyInto(newContent, newContent.size - suffix.size, 0, suffix.size)

        newContent[prefix.size] = apply(IMAGE_SPAN_REPLACEMENT_TEXT, CenteredImageSpan(context, resId))
        return concat(*newContent)
    }

    fun imageResToSequence(context: Context, resId: Int): CharSequence {
        return apply(IMAGE_SPAN_REPLACEMENT_TEXT, CenteredImageSpan(context, resId))
    }

    /**
     * 自带背景的 SPAN ** 不支持换行
     */
    private open class RoundedBackgroundSpan(
        //背景颜色
        private val backgroundColor: Int,
        //背景圆角
        private val cornerRadius: Int,
        //背景的 padding
        private val textPadding: Rect = Rect(),
    ) : ReplacementSpan() {

        /**
         * Text bounds measured on first use and then reused by both getSize and draw.
         * _textBoundsForX holds the bounds of "X", whose height sets the baseline.
         */
        private val _textBounds = Rect()
        private val _textBoundsForX = Rect()

        //  该方法可能会被调用多次。
        //  void draw (Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
        //      canvas：需要绘制在画布上。
        //      text：全部文本
        //      start：此范围中第一个字符的索引。
        //      end：此范围中最后一个字符的下一个索引。
        //      x：此范围开始时显示文本的相邻边缘的水平偏移量。
        //      top：行上所有文字的上限。
        //      y：此次运行中文字的基线。
        //      bottom：该行的所有文本的下限。
        //      paint：要绘制的Paint对象。
        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            // A null or empty text draws nothing, not even the background.
            text ?: return
            if (text.isEmpty()) {
                return
            }
            // 把画笔颜色值存起来
            val originColor = paint.color
            // 设置背景颜色
            paint.color = backgroundColor
            // 绘制背景
            val bounds: Rect = measureText(paint, text, start, end)
            val textWidth = bounds.width()

            measureTextWith(paint, "X", 0, 1, _textBoundsForX)
            // Uses the height of "X" rather than of the span's own glyphs, so baseline placement
            // is the same whichever characters the span holds.
            val textHeight = _textBoundsForX.height()

            val fontHeight = paint.fontMetrics.descent - paint.fontMetrics.ascent
            // The rectangle starts at the line top. Its width equals getSize's result, and its
            // height is the font height (descent minus ascent) plus top and bottom padding.
            // Example: x 10, text width 30, left and right padding 4 each give right edge 48.
            val rect = RectF(x, top.toFloat(), x + textPadding.left + textWidth + textPadding.right, top + textPadding.top + fontHeight + textPadding.bottom)
            drawRoundRect(canvas, rect, paint)
            // 把画笔颜色改回原来的值
            paint.color = originColor
            // 绘制文字
            // 坐标是文字的左下角
            val textX = x + textPadding.left + 0
            // Centres the "X" height inside the rectangle. Example: rect top 0, height 40, X
            // height 20 gives baseline 30, so capitals span 10..30.
            val textY = rect.top + rect.height() / 2 + textHeight / 2

            canvas.drawText(text, start, end, textX, textY, paint)
        }

        /**
         * Hook called with the paint already set to the background colour; the border subclass
         * overrides it.
         */
        open fun drawRoundRect(canvas: Canvas, rect: RectF, paint: Paint) {
            canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        }

        // 决定 draw(canvas,text,start,end,x,y,paint) 的两个parameter x,y
        // 走的时候先走getSize 后走draw
        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: FontMetricsInt?): Int {
            // fm is left unchanged, so line height comes from the surrounding text while the width
            // grows by the horizontal padding.
            return measureText(paint, text, start, end).width() + textPadding.left + textPadding.right
        }

        private fun measureText(paint: Paint, text: CharSequence, start: Int, end: Int): Rect {
            // Measures only while the cached Rect is empty. Rect.isEmpty is also true for zero
            // width or height, so such results are measured again on the next call.
            if (_textBounds.isEmpty) {
                paint.getTextBounds(text.toString(), start, end, _textBounds)
            }
            return _textBounds
        }

        // 扩展性
        fun measureTextWith(paint: Paint, text: CharSequence, start: Int, end: Int, textBounds: Rect) {
            // Same fill-once rule as measureText, but into a Rect the caller owns.
            if (textBounds.isEmpty) {
                paint.getTextBounds(text.toString(), start, end, textBounds)
            }
        }
    }

    /**
     * Draws a stroked outline over the rounded fill of the base span; the fill arguments are
     * passed on to the superclass.
     */
    private class RoundedBackgroundBorderSpan(
        //背景颜色
        private val backgroundColor: Int,
        //背景圆角
        private val cornerRadius: Int,
        //背景的 padding
        private val textPadding: Rect = Rect(),
        private val borderColor: Int,
        private val borderWidth: Int
    ) : RoundedBackgroundSpan(backgroundColor, cornerRadius, textPadding) {
        override fun drawRoundRect(canvas: Canvas, rect: RectF, paint: Paint) {
            // The fill goes first so the border is painted on top. Style, colour and stroke width
            // are saved because draw goes on to paint the text with this same Paint.
            super.drawRoundRect(canvas, rect, paint)
            val originPaintStyle = paint.style
            val originPaintCorlor = paint.color
            val originPaintStrokeWidth = paint.strokeWidth
            paint.style = Paint.Style.STROKE
            paint.color = borderColor
            paint.strokeWidth = borderWidth.toFloat()
            // A stroke is centred on its path, so insetting by half its width keeps it inside the
            // filled area. Example: borderWidth 4 moves each edge in by 2.
            val newRect = RectF(rect.left + borderWidth / 2f, rect.top + borderWidth / 2f,
                rect.right - borderWidth / 2f, rect.bottom - borderWidth / 2f)
            canvas.drawRoundRect(newRect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
            paint.style = originPaintStyle
            paint.color = originPaintCorlor
            paint.strokeWidth = originPaintStrokeWidth
        }
    }


//  拷了个RoundedBackgroundSpan
    private class CircleBackgroundSpan(
        //背景颜色
        private val backgroundColor: Int,
        //圆半径
        private val radius: Int,
    ) : ReplacementSpan() {
        /**
         * Cached text bounds, filled once by measureText.
         */
        private val _textBounds = Rect()

        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: FontMetricsInt?): Int {
            return radius * 2
        }

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            text ?: return
            if (text.isEmpty()) {
                return
            }
            // 把画笔颜色值存起来
            val originColor = paint.color
            // 设置背景颜色
            paint.color = backgroundColor
            // 绘制背景
            val bounds: Rect = measureText(paint, text, start, end)

            //  center 在 ： x + radius，top + radius
            val rect = RectF(x, top.toFloat(), x + radius * 2, (top + radius * 2).toFloat())
            val cx = rect.centerX()
            val cy = rect.centerY()
            canvas.drawCircle(cx, cy, radius.toFloat(), paint)
            // 把画笔颜色改回原来的值
            paint.color = originColor
            // 绘制文字，居中于圆内
            // 坐标是文字的左下角
            val endX = x + radius - bounds.width() / 2f
            // Reduces to top + radius + height / 2. Example: top 0, radius 20, bounds height 14
            // gives baseline 27.
            val endY = top + radius * 2 - radius + bounds.height() / 2f

            val textX = endX
            val textY = endY
            canvas.drawText(text, start, end, textX, textY, paint)
        }

        //  只计算一次，结果缓存在 _textBounds
        private fun measureText(paint: Paint, text: CharSequence, start: Int, end: Int): Rect {
            if (_textBounds.isEmpty) {
                paint.getTextBounds(text.toString(), start, end, _textBounds)
            }
            return _textBounds
        }
    }

    /**
     * Image span that centres its drawable vertically on the middle of the font's
     * ascent-to-descent range.
     */
    private class CenteredImageSpan(context: Context, resourceId: Int) : ImageSpan(context, resourceId) {
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: FontMetricsInt?): Int {
            val drawable = drawable
            val rect = drawable.bounds
            // fm is non-null when the layout asks for line metrics. The line's ascent and descent
            // are then set to the drawable's height centred on the font centre. Example: ascent
            // -30, descent 10, drawable 60 tall give centerY -10, ascent -40, bottom 20.
            if (fm != null) {
                val fmPaint = paint.fontMetricsInt
                val fontHeight = fmPaint.descent - fmPaint.ascent
                val drHeight = rect.bottom - rect.top
                val centerY = fmPaint.ascent + fontHeight / 2

                fm.ascent = centerY - drHeight / 2
                fm.top = fm.ascent
                fm.bottom = centerY + drHeight / 2
                fm.descent = fm.bottom
            }
            // Width is the drawable bounds' right edge, which equals its width only when left is
            // 0.
            return rect.right
        }

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val drawable = drawable
            // save and restore keep the translate from affecting later drawing on this canvas.
            canvas.save()
            val fm = paint.fontMetricsInt
            // Matches the centre used in getSize. Example: y 100, ascent -30, descent 10, drawable
            // 60 tall give 100 + 10 - 20 - 30 = 60, so the image spans 60..120 with centre 90.
            val transY = y + fm.descent - (fm.descent - fm.ascent) / 2 - (drawable.bounds.bottom - drawable.bounds.top) / 2
            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * 链接添加方法。
     */
    fun click(cp: CharSequence, span: ClickableSpan, start: Int, end: Int): CharSequence {
        // Text that is already Spannable is changed in place, and that same object is returned.
        val s = if (cp is Spannable) cp else SpannableString(cp)
        // start and end must lie within the text with start <= end, or setSpan throws. Text that
        // is not already Spannable gets the span on a copy, which is returned.
        s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return s
    }

}
