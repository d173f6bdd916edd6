/*
 * Message body of type "rich_notice" whose rows of strings are rendered into one coloured text,
 * built on first read and then cached.
 */
package com.dorrelix.qiaoqiao.base.vo

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

data class RichNoticeBody(
        val content: List<List<String>>,
        val to: String
) : MessageBody("rich_notice") {

    private var _joinedStr: CharSequence? = null

    val joinedString: CharSequence?
        get() = _joinedStr ?: SpannableStringBuilder()
                .also { _joinedStr = it }
                .also {
                    content.forEach { lineContent ->
                        if (lineContent.size <= 1) {
                            // Rows with zero or one item are appended as plain text, so an empty
                            // row yields a blank line.
                            it.append(lineContent.joinToString(separator = "")).appendln()
                        } else {
                            // For longer rows the last item is a style hint split on colons, so
                            // "color:red" gives ["color", "red"].
                            val fontContent = lineContent[lineContent.size - 1].split(":")
                            // Rows whose hint has no standalone "color" part are dropped entirely,
                            // text included.
                            if (fontContent.contains("color")) {
                                val color = fontContent[fontContent.size - 1]
                                // Only the first item is shown, and the span covers it and its
                                // line break.
                                val spanStart = it.length
                                it.append(lineContent[0].trim()).appendln()
                                // Any other colour name leaves the text unstyled.
                                when (color.trim()) {
                                    "blue" -> ForegroundColorSpan(Color.BLUE)
                                    "red" -> ForegroundColorSpan(Color.RED)
                                    "yellow" -> ForegroundColorSpan(Color.YELLOW)
                                    else -> null
                                }?.let { span ->
                                    it.setSpan(span, spanStart, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                            }
                        }
                    }
                }
}
