/*
 * Gives a DelegatedListAdapter a catch-all row type that claims every position it is asked about
 * and binds nothing.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Takes the rows of a DelegatedListAdapter that no delegate claims, as an empty row.
 */
class FallbackDelegate<E> : AdapterDelegate<List<E>>() {

    override fun isForViewType(item: List<E>, position: Int): Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        FallbackViewHolder(View(parent.context).apply {
            // The width matches the parent but the height is zero, so a fallback row takes no
            // vertical space.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        })

    override fun convert(item: List<E>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
    }

    class FallbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
