/*
 * Shows a list of topics as one line-wrapped run of rounded, bordered chips, and reports which
 * topic the user tapped. setTopics copies the list and builds one styled span per topic with
 * convertTopicsToSpan. It then sets the text and, before the next draw, resizes the view to fit
 * the laid-out lines. The chip style comes from properties whose getters fall back to
 * density-scaled defaults while they are unset, and those getters are read each time the spans are
 * built. Style properties therefore have to be set before setTopics for them to take effect.
 */
package com.dorrelix.qiaoqiao.view

import android.content.Context
import android.graphics.Rect
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.OneShotPreDrawListener
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.utils.ColorUtils
import com.dorrelix.qiaoqiao.base.utils.DensityUtil
import com.dorrelix.qiaoqiao.base.utils.Spans
import com.dorrelix.qiaoqiao.vo.Topic
import kotlin.LazyThreadSafetyMode
import kotlin.math.roundToInt

class TopicsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface OnTopicClickedListener {
        fun onTopicClicked(topic: Topic)
    }

    companion object {
        private const val TAG = "TopicsView"
    }

    private val cxtNonNull: Context = context

    /**
     * Holds the topics from the latest setTopics call; it is rebuilt on every call rather than
     * merged.
     */
    private val topics by lazy(LazyThreadSafetyMode.NONE) { mutableListOf<Topic>() }

    var onTopicClickListener: OnTopicClickedListener? = null

    /**
     * Pixels subtracted from the fitted height in setTopics. It defaults to 4dp and is never
     * applied to the text layout itself.
     */
    var lineSpacing: Int = DensityUtil.dpToPx(cxtNonNull, 4f)

    init {
        // Without a link movement method, the ClickableSpan on each chip would never receive taps.
        movementMethod= LinkMovementMethod.getInstance()
    }

    fun setTopics(newTopics: List<Topic>?) {
        // Clearing before the empty check means a null or empty list also wipes any earlier topics
        // and text.
        topics.clear()
        if (newTopics.isNullOrEmpty()) {
            text = ""
            return
        }
        topics.addAll(newTopics)
        val source = convertTopicsToSpan(topics)

        text = source


        // Fit the height to the laid-out lines, without the trailing line spacing
        OneShotPreDrawListener.add(this) {
            // The height is computed at pre-draw so that lineCount reflects the new text's layout;
            // for example, lineHeight 40, 3 lines, no padding and lineSpacing 12 give 40*3-12 =
            // 108.
            var totalHeight = lineHeight * lineCount + paddingTop + paddingBottom
            totalHeight -= lineSpacing
            totalHeight.let { childHeight ->
                if (height != childHeight) {
                    setHeight(childHeight)
                }
            }
        }
    }

    private val defaultRadius by lazy(LazyThreadSafetyMode.NONE) {
        DensityUtil.dpToPx(cxtNonNull, 12f)
    }

    private val defaultPadding by lazy(LazyThreadSafetyMode.NONE) {
        // The vertical inset is the horizontal one divided by 2.5 and rounded; 30px horizontal
        // gives 12px vertical.
        DensityUtil.dpToPx(cxtNonNull, 10f).let { horizontal ->
            (horizontal / 2.5f).roundToInt().let { vertical ->
                Rect(horizontal, vertical, horizontal, vertical)
            }
        }
    }

    private val defaultTopicTextColor by lazy(LazyThreadSafetyMode.NONE) {
        ColorUtils.getColor(cxtNonNull, R.color.moment_topic_text_color)
    }

    private val defaultTopicBorderColor by lazy(LazyThreadSafetyMode.NONE) {
        ColorUtils.getColor(cxtNonNull, R.color.moment_topic_border_color)
    }

    private val defaultTopicBorderWidth by lazy(LazyThreadSafetyMode.NONE) {
        DensityUtil.dpToPx(cxtNonNull, 0.5f)
    }

    /**
     * Unlike the other style properties, this one has no fallback and -1 is passed to the span as
     * it is.
     */
    var topicBackgroundColor = -1

    var radius = -1
        get() {
            // Zero and negative radii both count as unset and are replaced by the 12dp default,
            // which is then kept in the field.
            if (field <= 0) {
                field = defaultRadius
            }
            return field
        }

    var padding = Rect()
        get() {
            // The rect holds insets, not bounds; only an all-zero rect counts as unset and falls
            // back.
            if (field == Rect()) {
                field = defaultPadding
            }
            return field
        }

    var topicBorderColor = -1
        get() {
            // Only exactly -1 counts as unset; any other value, including 0, is used as given.
            if (field == -1) {
                field = defaultTopicBorderColor
            }
            return field
        }

    var topicBorderWidth = -1
        get() {
            // Only negative widths fall back to 0.5dp, so 0 is kept as a valid width.
            if (field < 0) {
                field = defaultTopicBorderWidth
            }
            return field
        }


    private fun convertTopicsToSpan(list: List<Topic>): CharSequence {
        var text: CharSequence = ""
        var s: CharSequence = ""
        for (topic in list) {
            s = Spans.color(defaultTopicTextColor,
                Spans.roundRectBg(topicBackgroundColor,
                    radius,
                    padding, topicBorderColor,
                    topicBorderWidth,
                    topic.prefixPoundSignTitle(true))
            )
            // The click span covers the whole chip. Each iteration's lambda captures its own
            // topic, so a tap reports the chip that was tapped.
            Spans.click(s, object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onTopicClickListener?.onTopicClicked(topic)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // super is not called, so the default link colour is not applied and the
                    // colour set by Spans.color stays.
                    ds.isUnderlineText = false
                }

            }, 0, s.length)
            // The first chip starts the text, and each later chip is appended after a three-space
            // separator.
            text = if (text.isNotEmpty()) Spans.concat(text, "   ", s) else s
        }
        return text
    }

}
