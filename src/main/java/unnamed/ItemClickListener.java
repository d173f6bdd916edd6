/*
 * Click handler for a session row that forwards the clicked view and the holder's current adapter
 * position to the adapter's item click listener.
 */
package unnamed;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final SessionAdapter.SessionViewHolder holder;

    public ItemClickListener(SessionAdapter.SessionViewHolder sessionViewHolder) {
        this.holder = sessionViewHolder;
    }

    @Override
    public final void onClick(View view) {
        SessionAdapter.SessionViewHolder sessionViewHolder = this.holder;
        SessionAdapter.OnItemClickListener listener = sessionViewHolder.adapter.listener;
        // The position is read at click time, so it follows any list changes since binding. A
        // detached holder reports RecyclerView.NO_POSITION (-1).
        int adapterPosition = sessionViewHolder.getAdapterPosition();
        ((SessionItemClickHandler) listener).onItemClick(view, adapterPosition);
    }
}
