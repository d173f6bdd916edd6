/*
 * Configures ItemTouchHelper drag and swipe for a RecyclerView and forwards gestures to listeners
 * supplied through public fields. Movement directions come from flagsProvider when it is set, and
 * otherwise from the layout manager's type and orientation. During a swipe the item fades with
 * distance. Moves and swipes go to actionListener, and selection changes go to selectionListener,
 * with the idle state reported only from clearView. Swipe and long-press drag stay off until
 * swipeEnabled and longPressDragEnabled are set to true.
 */
package unnamed;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DragSwipeCallback extends ItemTouchHelper.Callback {
    // item 移动监听
    public ItemMoveListener actionListener;

    // 选择回调，业务监听
    public SelectionListener selectionListener;

    // flag 回调
    public DirectionProvider flagsProvider;

    public boolean swipeEnabled;
    public boolean longPressDragEnabled;

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // 拖拽开始事件
        final SelectionListener listener = this.selectionListener;
        // Idle is skipped here because clearView reports it once the gesture and its settle
        // animation have ended.
        if (listener != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            listener.onSelectedChanged(viewHolder, actionState);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // 一定是手势结束，拖拽结束才回调
        final SelectionListener listener = this.selectionListener;
        if (listener != null) {
            listener.onSelectedChanged(viewHolder, ItemTouchHelper.ACTION_STATE_IDLE);
        }

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // 自定义 flags，外部可以订制
        final DirectionProvider flagsProvider = this.flagsProvider;
        // A provider replaces the layout-based defaults entirely, whatever the layout manager.
        if (flagsProvider != null) {
            int swipeFlags = flagsProvider.getSwipeDirections(recyclerView, viewHolder);
            int dragFlags = flagsProvider.getDragDirections(recyclerView, viewHolder);
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // 默认 flags，按布局方向决定
        if (layoutManager instanceof GridLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
            final int orientation = linearLayoutManager.getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Grid items drag in all four directions and swipe across the scroll axis: a
                // horizontal grid swipes up or down, and a vertical grid swipes left or right.
                return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            }
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
            final int orientation = linearLayoutManager.getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Linear lists drag along the scroll axis and swipe across it; for example, a
                // vertical list drags up and down and swipes left and right.
                return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            }
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        // no swipe
        int swipeFlags = 0;
        // no drag
        int dragFlags = 0;
        // Any other layout manager, or none, gets zero flags for both drag and swipe, so items
        // neither drag nor swipe.
        return ItemTouchHelper.Callback.makeMovementFlags(swipeFlags, dragFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return this.swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return this.longPressDragEnabled;
    }

    // 拖动过程中调用
    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                            boolean isCurrentlyActive) {

        // 需要根据 dX, dY 根据坐标自动设置 alpha
        float alpha = 1;
        // Alpha is only set during swipes, so drags leave the view's alpha unchanged.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
                final int orientation = linearLayoutManager.getOrientation();
                // The fade follows the swipe axis. A horizontal list swipes vertically, so alpha
                // drops with |dY| over the item height (height 200 and dY -50 give 0.75). A
                // vertical list uses |dX| over the width (100 of 400 gives 0.75).
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    //横向逐渐透明
                    alpha = 1f - Math.abs(dY) / (float)viewHolder.itemView.getHeight();
                } else if (orientation == LinearLayoutManager.VERTICAL) {
                    //纵向逐渐透明
                    alpha = 1f - Math.abs(dX) / (float)viewHolder.itemView.getWidth();
                }
            }

            // Layout managers that are not linear reach this line with alpha still at 1.
            viewHolder.itemView.setAlpha(alpha);
        }
        // The default implementation translates the view by dX and dY, so it must still run after
        // the alpha change.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    // RecyclerView 容器引用, viewHolder: 拖动的 item, target(目标 item)
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        final ItemMoveListener listener = this.actionListener;
        if (listener != null) {
            // The listener's result tells ItemTouchHelper whether the move happened; without a
            // listener, every move is refused.
            return listener.onItemMove(viewHolder, target);
        }
        return false;
    }

    // 滑动某一个 item
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        final ItemMoveListener listener = this.actionListener;
        if (listener != null) {
            // Only the holder is forwarded; the swipe direction is dropped.
            listener.onItemSwiped(viewHolder);
        }
    }


}
