/*
 * Collapses long text to its visible lines and adds an expand marker. Example: with collapsedLines
 * = 3, the text is cut at the end offset of line index 2. It runs only after layout exists, and it
 * catches exceptions.
 */
package unnamed

import android.view.View

import com.dorrelix.qiaoqiao.base.widget.ExpandableTextView

class ExpandTextRunnable(private val anchor : View,private val textView : ExpandableTextView,private val text : CharSequence) : Runnable {
  override fun run() {
    try {
      if(!textView.expanded && ExpandableTextView.exceedsMaxLines(textView,text))
        textView.layout?.let { layout ->
          layout.getLineEnd(textView.collapsedLines - 1).let { text.subSequence(0 ,it).toString().trim() }.let { textView.appendExpandSpan(it) }.let { textView.setText(it) }

        }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

}
