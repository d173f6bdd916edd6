/*
 * Resets the holder view's paint color to black and requests a redraw; postInvalidate may be
 * called from a thread other than the UI thread.
 */
package unnamed;

import android.graphics.Color;

public final class ResetPaintTask
implements Runnable {
    public final PaintViewHolder holder;

    public ResetPaintTask(PaintViewHolder paintViewHolder) {
        this.holder = paintViewHolder;
    }

    @Override
    public final void run() {
        PaintViewHolder paintViewHolder = this.holder;
        paintViewHolder.view.paint.setColor(Color.BLACK);
        paintViewHolder.view.postInvalidate();
    }
}
