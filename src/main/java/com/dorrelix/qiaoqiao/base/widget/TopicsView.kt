/*
 * Lays out a list of Topic titles as one styled text, with each title drawn inside a bordered
 * rounded background and covered by its own TopicSpan, which LinkMovementMethod can route taps to.
 * The public style properties have getters that replace unset or invalid values with density-based
 * defaults, computed lazily on first read. setTopics builds the text and then, once before the
 * next draw, sets the view height from the laid-out line count.
 */
package com.dorrelix.qiaoqiao.base.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.core.view.OneShotPreDrawListener
import com.dorrelix.qiaoqiao.base.vo.Topic
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmOverloads
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import unnamed.CommonUtils
import unnamed.SpanUtils
import unnamed.TopicSpan

class TopicsView @JvmOverloads constructor(
  private val context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {
  var onTopicClickListener: OnTopicClickListener? = null
  var topicBackgroundColor = Color.TRANSPARENT

  private val topicsList by lazy(LazyThreadSafetyMode.NONE) { mutableListOf<Topic>() }
  private val defaultRadius by lazy(LazyThreadSafetyMode.NONE) { CommonUtils.dpToPx(context, 12f) }
  private val defaultPadding by lazy(LazyThreadSafetyMode.NONE) {
    val padding = CommonUtils.dpToPx(context, 10f)
    // Vertical padding is the horizontal padding divided by 2.5 and rounded, so 30 px gives 12 px.
    val paddingV = (padding.toFloat() / 2.5f).roundToInt()
    Rect(padding, paddingV, padding, paddingV)
  }
  private val textColor = Color.rgb(0x42, 0x42, 0x42)
  private val defaultBorderColor = Color.rgb(0x42, 0x42, 0x42)
  private val defaultBorderWidth by lazy(LazyThreadSafetyMode.NONE) { CommonUtils.dpToPx(context, 0.5f) }
  private val topics: MutableList<Topic>
    get() = topicsList

  var radius = -1
    get() {
      // Any value at or below zero, including the initial -1, resolves to the 12 dp default and is
      // then stored.
      if (field <= 0) {
        field = defaultRadius
      }
      return field
    }
  var padding = Rect()
    get() {
      if (field.isEmpty) {
        field = defaultPadding
      }
      return field
    }
  var topicBorderColor = -1
    get() {
      // Both -1 and 0 count as unset, so opaque white (-1) and fully transparent (0) resolve to
      // the default gray instead of being used.
      if (field == -1 || field == 0) {
        field = defaultBorderColor
      }
      return field
    }
  var topicBorderWidth = -1
    get() {
      if (field < 0) {
        field = defaultBorderWidth
      }
      return field
    }
  var lineSpacing = CommonUtils.dpToPx(context, 3.5f)

  init {
    movementMethod = LinkMovementMethod.getInstance()
  }

  fun setTopics(newTopics: List<Topic>?) {
    // Null or empty input only clears the shown text and leaves the stored list as it was.
    if (newTopics.isNullOrEmpty()) {
      text = ""
      return
    }

    topics.clear()
    topics.addAll(newTopics)

    // Both holders are handed to every TopicSpan
    val content = Ref.ObjectRef<CharSequence>()
    content.element = ""
    val spanned = Ref.ObjectRef<CharSequence>()
    spanned.element = ""
    for (topic in topics) {
      val textColor = textColor
      val backgroundColor = topicBackgroundColor
      val radius = radius
      val padding = padding
      val topicBorderColor = topicBorderColor
      val topicBorderWidth = topicBorderWidth

      val topicTitle = topic.title ?: ""
      val spannedDiffText = SpanUtils.colored(textColor,
        SpanUtils.joinWithSpans(arrayOf(topicTitle),
          SpanUtils.BorderedRoundedSpan(backgroundColor,
            radius,
            padding,
            topicBorderColor,
            topicBorderWidth))
      )
      spanned.element = spannedDiffText

      val topicSpan = TopicSpan(topic, this, spanned, content)
      val start = 0
      val end = spanned.element.length
      (spannedDiffText as? Spannable ?: SpannableString(spannedDiffText))
        .setSpan(topicSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

      // Titles are joined with three spaces placed only between entries, so A and B become "A
      // B".
      content.element = when (content.element.isNotEmpty()) {
        true -> SpanUtils.concat(content.element, "   ", spanned.element)
        false -> spanned.element
      }
    }
    text = content.element

    // Runs once after layout, when lineCount is known. The height is lineHeight times lineCount,
    // plus the vertical padding, minus lineSpacing: 40 × 3 + 8 + 8 − 10 = 126 px. setHeight is
    // called only when this differs from the current height, which avoids a needless relayout.
    OneShotPreDrawListener.add(this) {
      lineHeight.times(lineCount)
        .plus(paddingTop)
        .plus(paddingBottom)
        .minus(lineSpacing)
        .also { height ->
          when (this@TopicsView.height != height) {
            true -> setHeight(height)
            false -> Unit
          }
        }
    }
  }

  interface OnTopicClickListener {
    fun onTopicClick(topic: Topic)
  }
}
