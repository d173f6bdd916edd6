/*
 * Forwards a session-row click to the adapter's listener together with the holder's current
 * adapter position. The listener must be a MatchUserClickListener, or the cast throws.
 */
package unnamed;

import android.view.View;

public final class ItemClickDelegate implements View.OnClickListener {
    public final ChatSessionAdapter.SessionViewHolder holder;

    @Override
    public final void onClick(View view) {
        ((MatchUserClickListener) holder.adapter.listener).onItemClick(view, holder.getAdapterPosition());
    }

    public ItemClickDelegate(ChatSessionAdapter.SessionViewHolder sessionViewHolder) {
        this.holder = sessionViewHolder;
    }
}
