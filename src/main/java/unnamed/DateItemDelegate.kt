/*
 * Binds a date listing card: a full bind fills in the inviter's avatar, name and age, the title,
 * place, time, statement, topic and type, and sets up the "想去" button and click targets. A payload
 * bind only updates that button from a DateApplyPayload. createViewHolder adds the optional
 * lifecycleObserver to each new holder's lifecycle owner, so the observer is set before holders
 * are created.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleObserver
import com.dorrelix.qiaoqiao.date.R
import com.dorrelix.qiaoqiao.date.vo.Date
import com.dorrelix.qiaoqiao.date.vo.DateApplyPayload

class DateItemDelegate(
    private val showTopic: Boolean,
    private val topicMapper: (String) -> String
) :
    ClickableAdapterDelegate<Date, Date, ItemViewHolder>() {

    /**
     * Converted from 15dp on first use, then reused for every avatar.
     */
    private val cornerRadius by lazy(LazyThreadSafetyMode.NONE) {
        ScreenMetrics.dpToPx(15f)
    }

    /**
     * Only holders created after this is assigned get the observer.
     */
    var lifecycleObserver: LifecycleObserver? = null

    override fun bindItem(
        item: Date,
        holder: ItemViewHolder,
        payloads: MutableList<Any>
    ) {
        val date = item

        if (payloads.isNotEmpty()) {
            // After a payload the button is always disabled with empty text; only its selected
            // state follows hasApplied.
            val applyPayload = payloads.first { it is DateApplyPayload } as? DateApplyPayload
            if (applyPayload != null) {
                holder.findViewOrNull<Button>(R.id.willing_to_go)?.apply {
                    isSelected = applyPayload.hasApplied
                    text = ""
                    isEnabled = false
                }
            }
        } else {
            with(holder.findViewOrNull<ImageView>(R.id.portrait)) {
                val avatarUrl = UrlFilter.normalizeUrl(date.inviter?.userAvatar)
                loadImageWithOptions(
                    url = avatarUrl,
                    cornerRadiusDp = cornerRadius,
                    placeholder = R.drawable.qfd_bg_roundrect_15dp_gray
                )
            }

            holder.findViewOrNull<TextView>(R.id.qfd_inviter_name)?.apply {
                text = date.inviter?.userName
            }

            holder.findViewOrNull<TextView>(R.id.qfd_inviter_age)?.apply {
                // A missing inviter or age gives empty text.
                text = date.inviter?.userAge?.toString() ?: ""
            }

            holder.findViewOrNull<TextView>(R.id.date_title)?.apply {
                text = date.title
            }

            holder.findViewOrNull<TextView>(R.id.date_location)?.apply {
                text = date.location
            }

            holder.findViewOrNull<TextView>(R.id.date_time)?.apply {
                text = date.time
            }

            holder.findViewOrNull<TextView>(R.id.date_statement)?.apply {
                // Hidden when the statement is null or empty; the prefixed text is still set
                // either way.
                isVisible = !date.statement.isNullOrEmpty()
            }?.apply {
                text = "约会期待：${date.statement}"
            }

            holder.findViewOrNull<TextView>(R.id.date_subject)?.apply {
                // Shown only when showTopic is true and the topic is non-empty; topicMapper gets
                // "" for a null topic.
                visibility =
                    if (date.topic.isNullOrEmpty() || !showTopic) View.GONE else View.VISIBLE
            }?.apply {
                text = topicMapper(date.topic ?: "")
            }

            holder.findViewOrNull<TextView>(R.id.date_type)?.apply {
                // The type label shows only for MULTIPLE_PERSONS dates.
                visibility = if (date.type == Date.Type.MULTIPLE_PERSONS) View.VISIBLE else View.GONE
            }?.apply {
                text = date.readableType()
            }

            holder.findViewOrNull<Button>(R.id.willing_to_go)?.apply {
                // Example: hasApplied true gives selected, empty text and disabled; false gives
                // "想去" and enabled.
                isSelected = date.hasApplied

                text = if (!isSelected) "想去" else ""

                isEnabled = !isSelected
                // The button is hidden when the inviter's userId, as a string, equals the current
                // user's id.
                this.visibility =
                    if (date.inviter?.userId?.toString() == UserSession.currentUserId()) View.GONE else View.VISIBLE
            }

            bindClickListener(holder, R.id.willing_to_go)
            bindClickListener(holder, R.id.portrait)
            bindClickListener(holder, R.id.date_background)
        }
    }

    override fun createViewHolder(parent: ViewGroup): ItemViewHolder {
        val holder =
            ItemViewHolder.create(R.layout.qfd_item_date, parent)
        lifecycleObserver?.also {
            holder.lifecycleOwner.addObserver(it)
        }
        return holder
    }

}
