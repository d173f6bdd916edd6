/*
 * Helpers for building styled text: they concatenate sequences, apply spans across a joined run,
 * and draw text inside a rounded background that can also have a border. The rounded span caches
 * the text bounds the first time getSize or draw measures them and reuses them in every later
 * call. The bordered subclass only strokes a border over the filled background.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan

object SpanUtils {

	/**
	 * Parts are appended in order, and SpannableStringBuilder keeps any spans already in a part.
	 */
	fun concat(vararg content: CharSequence) : CharSequence {
		return SpannableStringBuilder().apply {
			content.forEach {
				append(it)
			}
		}
	}

	fun colored(color: Int, vararg content: CharSequence): CharSequence {
		return joinWithSpans(content, ForegroundColorSpan(color))
	}

	fun joinWithSpans(content: Array<out CharSequence>, vararg span: Any): CharSequence {
		// With no parts the result is a plain empty string, and no span is attached.
		if (content.isEmpty()) return ""
		val builder = SpannableStringBuilder()
		span.forEach {
			// Each span is first attached with an empty range at offset 0 and then widened below,
			// once the joined length is known.
			builder.setSpan(it, 0, 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
		}
		content.forEach(builder::append)
		val endContent = builder.length
		span.forEach {
			// If every part was empty, the spans are removed rather than left with zero length.
			if (endContent > 0) {
				// EXCLUSIVE_INCLUSIVE makes text appended at the end later also take the span.
				builder.setSpan(it, 0, endContent, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
			} else {
				builder.removeSpan(it)
			}
		}
		return builder
	}

	/**
	 * 可绘制圆角背景的span
	 */
	open class RoundedBackgroundSpan(
		val backgroundColor: Int,
		val radius: Int,
		val textPadding: Rect
	): ReplacementSpan() {

		/**
		 * Filled on first measurement and never refreshed, so later draw and getSize calls reuse
		 * these bounds even for different text.
		 */
		val textRect = Rect()
		/**
		 * Bounds of a single X, whose height is used to centre the text vertically.
		 */
		val heightRect = Rect()

		override fun draw(
			canvas: Canvas,
			text: CharSequence?,
			start: Int,
			end: Int,
			x: Float,
			top: Int,
			y: Int,
			bottom: Int,
			paint: Paint
		) {
			if (text.isNullOrEmpty()) return
			val oldColor = paint.color
			paint.color = backgroundColor

			if (textRect.isEmpty) {
				paint.getTextBounds(text.toString(), start, end, textRect)
			}

			val textWidth = textRect.width()
			if (heightRect.isEmpty) {
				paint.getTextBounds("X", 0, 1, heightRect)
			}

			val textHeight = heightRect.height()

			// The box height is the font's ascent-to-descent span plus the vertical padding; for
			// example, ascent -30, descent 8 and padding 4 and 4 give 46.
			val height = (paint.fontMetrics.descent - paint.fontMetrics.ascent)
				.plus(textPadding.top)
				.plus(textPadding.bottom)
			val width = textWidth.plus(textPadding.left)
				.plus(textPadding.right)
			// The box starts at the line's top, not at its baseline, and is the padded text width
			// wide.
			val rect = RectF(
				x, top.toFloat(), x.plus(width), top.plus(height).toFloat()
			)

			drawBackground(canvas, rect, paint)

			// The text is drawn in the paint's original colour, not the background colour.
			paint.color = oldColor

			// The baseline is the box's vertical centre plus half the X height, using integer
			// division; a box at top 0 with height 46 and an X height of 21 gives 23 + 10 = 33.
			val offsetY = rect.top.plus(rect.height().div(2f))
				.plus(textHeight.div(2))
			canvas.drawText(text , start, end, x + textPadding.left, offsetY, paint)
		}

		/**
		 * 在 [rect] 内绘制背景, paint 已设为背景色
		 */
		open fun drawBackground(canvas: Canvas, rect: RectF, paint: Paint) {
			canvas.drawRoundRect(rect, radius.toFloat() , radius.toFloat(), paint)
		}

		override fun getSize(
			paint: Paint,
			text: CharSequence,
			start: Int,
			end: Int,
			fm: Paint.FontMetricsInt?
		): Int {
			if (textRect.isEmpty) {
				paint.getTextBounds(text.toString(), start, end, textRect)
			}
			val textWidth = textRect.width()
			// Returns the same padded width that draw uses for the box; fm is not modified.
			return textWidth
				.plus(textPadding.left)
				.plus(textPadding.right)
		}
	}

	/**
	 * The border radius is also passed up as the fill radius, so the fill and the border share
	 * corner sizes.
	 */
	open class BorderedRoundedSpan(
		backgroundColor: Int,
		val borderRadius: Int,
		textPadding: Rect,
		val borderColor: Int,
		val borderWidth: Int
	) : RoundedBackgroundSpan(backgroundColor, borderRadius, textPadding) {

		override fun drawBackground(canvas: Canvas, rect: RectF, paint: Paint) {
			// The fill is drawn first, so the border stroke lands on top of it.
			super.drawBackground(canvas, rect, paint)

			// Stroke the border, then restore the paint's previous settings
			val oldStyle = paint.style
			val oldColor = paint.color
			val oldStrokeWidth = paint.strokeWidth
			paint.style = Paint.Style.STROKE
			paint.color = borderColor
			paint.strokeWidth = borderWidth.toFloat()

			// A stroke is centred on its path, so insetting each edge by half the border width
			// keeps the border inside the box; a width of 4 insets each edge by 2.
			val resizeRadius = borderWidth.toFloat().div(2)
			val boundsFix = RectF(rect)
				.apply {
					left += resizeRadius
					top += resizeRadius
					right -= resizeRadius
					bottom -= resizeRadius
				}
			canvas.drawRoundRect(boundsFix, borderRadius.toFloat(), borderRadius.toFloat(), paint)

			// Restoring the style, colour and stroke width lets draw go on to render the text with
			// a filled paint.
			paint.style = oldStyle
			paint.color = oldColor
			paint.strokeWidth = oldStrokeWidth
		}
	}
}
