/*
 * Click handler on a RecyclerAdapter item that removes the matching entry from the owner's media
 * list and then refreshes the adapter.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

public final class RemoveItemClickListener implements View.OnClickListener {

    public final RecyclerAdapter.ItemViewHolder holder;

    public RemoveItemClickListener(RecyclerAdapter.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        RecyclerAdapter.OnItemDeleteListener listener = holder.this$0.onItemDeleteListener;
        int adapterPosition = holder.getAdapterPosition();
        // The adapter's delete listener must be a MediaDeleteHandler; the cast gives access to the
        // owner's list and adapter.
        MediaDeleteHandler handler = (MediaDeleteHandler) listener;
        // Position 0 is never removed here, and positions at or past the list size are ignored.
        if (adapterPosition != 0 && handler.owner.mediaList.size() > adapterPosition) {
            handler.owner.mediaList.remove(adapterPosition);
            // Only the empty entry is left, so the list is cleared
            if (handler.owner.mediaList.size() == 1 && TextUtils.isEmpty(handler.owner.mediaList.get(0).path)) {
                handler.owner.mediaList.clear();
                handler.owner.setHasMedia(false);
            }
            handler.owner.adapter.notifyDataSetChanged();
        }
    }
}
