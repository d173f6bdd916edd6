/*
 * Shows text that can be cut short with a clickable "更多" label and shown in full with a "收起"
 * label. Text assignments pass through the setText override: expanded text gets the collapse
 * label, while collapsed text is cut to maxTextLength when too long and a pre-draw task then gets
 * the full text. Tapping a label flips expanded, notifies expandableListener and re-sets
 * originalText, so originalText must hold the full text. exceedsMaxLines estimates line overflow
 * against collapsedLines from the measured width.
 */
package com.dorrelix.qiaoqiao.base.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import kotlin.math.ceil
import unnamed.ExpandTextRunnable
import unnamed.SpanUtils

class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RobustTextView(context, attrs, defStyleAttr) {
    /*
     * 正文被限制的行数
     * 0 没有限制
     * < 0 不使用这个功能
     */
    internal var collapsedLines: Int

    private var clicking = false
    /*
     * 更多文字
     */
    var expandText: CharSequence = "更多"

    /*
     * 收起文字
     */
    var collapseText: CharSequence = "收起"

    /*
     * 展开/收起文字的颜色
     */
    var clickableTextColor = Color.BLACK

    /**
     * The four-character "... " separator is counted in every length check against maxTextLength.
     */
    private val ellipsis = "...".plus(" ")

    var originalText: CharSequence? = ""
        set(value) {
            // Null or empty input is ignored, and the previous text is kept.
            if (value.isNullOrEmpty()) {
                return
            }
            field = value
            text = value
        }

    /*
     * 当前是否是展开状态
     */
    var expanded = false

    /*
     * 文字变化回调
     */
    var expandableListener: ((expanded: Boolean) -> Unit)? = null

    /*
     * 限制字数
     * 0 表示不开启限制
     */
    var maxTextLength = 0

    /**
     * When false, expanded text is shown without the collapse label.
     */
    var needCollapse = false


    companion object {
        /*
         * 行数为0时不限制行数
         */
        const val NO_LIMIT = 0

        @JvmStatic
        fun exceedsMaxLines(view: ExpandableTextView, sequence: CharSequence): Boolean {
            if (view.collapsedLines > 0) {
                // If a character limit is set and the text fits it plus the ellipsis and label,
                // there is no overflow. Otherwise lines are estimated from the width of each part
                // between line breaks, e.g. 1000px of text in 400px gives ceil(2.5) = 3.
                if (view.maxTextLength <= 0 || sequence.length > (view.maxTextLength + view.ellipsis.length + view.expandText.length)
                ) {
                    // Uses measuredWidth, so the result only means something after the view has
                    // been measured.
                    val contentWidth = view.measuredWidth - view.paddingLeft - view.paddingRight
                    val lineCount = sequence.split('\n').sumOf { maxOf(1, ceil(view.paint.measureText(it) / contentWidth).toInt()) }
                    if (lineCount > view.collapsedLines) {
                        return true
                    }
                } else {
                    return false
                }
            }
            return false
        }
    }

    init {
        // Takes the line limit from XML and lifts TextView's own limit so all lines render. For
        // example, maxLines 3 gives collapsedLines 4, while Int.MAX_VALUE wraps to a negative
        // value, which disables the overflow check.
        collapsedLines = maxLines + 1
        maxLines = Int.MAX_VALUE
    }

    /**
     * newText must be a Spannable or the cast below throws; the span runs from start to the end of
     * the text.
     */
    private fun addToggleSpan(newText: CharSequence, start: Int, expand: Boolean) {
        movementMethod = LinkMovementMethod.getInstance()
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                clicking = true
                if (expand) {
                    val text = originalText
                    if (expandableListener != null) {
                        expandableListener!!.invoke(true)
                    }
                    // expanded is set before setText so the override picks the matching branch
                    // when it rebuilds from originalText.
                    expanded = true
                    setText(text)
                } else {
                    val text = originalText
                    if (expandableListener != null) {
                        expandableListener!!.invoke(false)
                    }
                    expanded = false
                    setText(text)
                }

                // Cleared on a later pass of the message loop, so a view click from the same tap
                // still sees the flag and performClick ignores it.
                post { clicking = false }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = clickableTextColor
                ds.isUnderlineText = false
            }
        }
        (newText as Spannable).setSpan(clickableSpan, start, newText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /*
     * 在末尾添加展开span
     */
    internal fun appendExpandSpan(seq: CharSequence): CharSequence {
        var text = SpanUtils.concat(seq, ellipsis, SpanUtils.colored(clickableTextColor, expandText))
        // The span starts after the ellipsis: for example, "hello" becomes "hello... 更多" with only
        // the last two characters clickable.
        addToggleSpan(text, text.length - expandText.length, true)
        return text
    }

    /*
     * 在末尾添加收起span
     */
    private fun appendCollapseSpan(seq: CharSequence?): CharSequence? {
        if (!seq.isNullOrEmpty() && needCollapse) {
            var text = SpanUtils.concat(seq, ellipsis, SpanUtils.colored(clickableTextColor, collapseText))
            addToggleSpan(text, text.length - collapseText.length, false)
            return text
        }
        return seq
    }

    override fun performClick(): Boolean {
        if (clicking) {
            return false
        }
        return super.performClick()
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        try {
            if (text.isNullOrEmpty()) {
                super.setText("", type)
                return
            }
            if (expanded) {
                super.setText(appendCollapseSpan(text), type)
            } else {
                val limitedText: CharSequence
                limitedText = if (maxTextLength > 0) {
                    // With maxTextLength 100 and the default labels, text longer than 106
                    // characters is cut to 100 and gets "... 更多"; shorter text is kept whole.
                    if (maxTextLength + ellipsis.length + expandText.length < text.length) {
                        appendExpandSpan(text.subSequence(0, maxTextLength))
                    } else {
                        text
                    }
                } else {
                    text
                }
                super.setText(limitedText, type)
                // Only the collapsed branch posts this, and it passes the full text rather than
                // the truncated one.
                post { OneShotPreDrawListener.add(this, ExpandTextRunnable(this, this, text)) }
            }
        } catch (e: Exception) {
        }

    }
}
