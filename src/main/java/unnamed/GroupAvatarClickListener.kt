package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The group (room) avatar of a session row: opens that session. */
class GroupAvatarClickListener(private val holder: ChatSessionAdapter.SessionViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        val adapter = holder.adapter
        val position = holder.adapterPosition
        val bean = adapter.sessions?.getOrNull(position)
        if (position != RecyclerView.NO_POSITION && bean != null) {
            AppFeatureImpl.openSession(view.context, bean)
        }
    }
}
