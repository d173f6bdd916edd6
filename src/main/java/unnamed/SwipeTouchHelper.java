/*
 * ItemTouchHelper built on a new DragSwipeCallback, with the same callback kept in a field so
 * callers can adjust the behavior the helper uses.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;

public class SwipeTouchHelper extends ItemTouchHelper
{
    public DragSwipeCallback callback;
    
    public SwipeTouchHelper() {
        this(new DragSwipeCallback());
    }
    
    private SwipeTouchHelper(final DragSwipeCallback callback) {
        super(callback);
        this.callback = callback;
    }
}
