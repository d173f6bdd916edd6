/*
 * Lets a caller decide, for each RecyclerView row, which drag directions and which swipe
 * directions that row allows, given as int values.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface DirectionProvider {
    int getDragDirections(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    int getSwipeDirections(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
