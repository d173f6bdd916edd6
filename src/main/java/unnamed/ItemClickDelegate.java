package unnamed;

import android.view.View;

public final class ItemClickDelegate implements View.OnClickListener {
    public final ChatSessionAdapter.SessionViewHolder holder;

    @Override
    public final void onClick(View view) {
        // The adapter listener must be a MatchUserClickListener, and it gets the position current
        // at click time.
        ChatSessionAdapter.SessionViewHolder sessionViewHolder = this.holder;
        ((MatchUserClickListener) sessionViewHolder.adapter.listener).onItemClick(view, sessionViewHolder.getAdapterPosition());
    }

    public ItemClickDelegate(ChatSessionAdapter.SessionViewHolder sessionViewHolder) {
        this.holder = sessionViewHolder;
    }
}
