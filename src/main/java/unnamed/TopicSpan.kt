/*
 * Makes a stretch of text clickable for one Topic. A click goes to the TopicsView's topic listener
 * if one is set. The text is drawn without an underline.
 */
package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.dorrelix.qiaoqiao.base.vo.Topic
import com.dorrelix.qiaoqiao.base.widget.TopicsView
import kotlin.jvm.internal.Ref

internal class TopicSpan(
    private val topic: Topic,
    private val topicsView: TopicsView,
    startText: Ref.ObjectRef<*>,
    mMoreText: Ref.ObjectRef<*>
) : ClickableSpan() {

    override fun onClick(widget: View) {
        topicsView.onTopicClickListener?.onTopicClick(topic)
    }

    override fun updateDrawState(ds: TextPaint) {
        // No other paint attribute is touched, so the span keeps the surrounding text's color.
        ds.isUnderlineText = false
    }
}
