package unnamed;

import android.view.View;

/**
 * Callback for taps on list items. position tells which item was clicked.
 */
public interface OnItemClickListener {
    /**
     * Invoked when the item at the given position has been clicked.
     */
    void onItemClick(View view, int position);
}
