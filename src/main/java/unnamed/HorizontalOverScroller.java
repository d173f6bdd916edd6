package unnamed;

import android.view.View;
import android.widget.OverScroller;

public class HorizontalOverScroller extends ViewScrollHelper {
    /**
     * Moves from |scrollX| across the rest of the view's width, e.g. scrollX -120 on a 500px view
     * starts at 120 and moves 380.
     */
    @Override
    public void scroll(OverScroller overScroller, int scrollX, int duration) {
        overScroller.startScroll(Math.abs(scrollX), 0, this.view.getWidth() - Math.abs(scrollX), 0, duration);
    }

    /**
     * Starts at -|scrollX| and moves by the same amount, ending at x 0.
     */
    @Override
    public void fling(OverScroller overScroller, int scrollX, int duration) {
        overScroller.startScroll(-Math.abs(scrollX), 0, Math.abs(scrollX), 0, duration);
    }

    /**
     * True only when x exceeds the full view width.
     */
    @Override
    public boolean shouldSnap(int duration, float x) {
        return x > ((float) this.view.getWidth());
    }

    public HorizontalOverScroller(View view) {
        super(1, view);
    }

    /**
     * Clamps the shared state's position to [-width, 0]; on a 500px view 30 becomes 0 and -700
     * becomes -500.
     */
    @Override
    public ViewScrollHelper.ScrollState createScrollState(int x, int y) {
        ViewScrollHelper.ScrollState scrollState = this.scrollState;
        scrollState.position = x;
        scrollState.target = y;
        scrollState.settled = false;
        if (x == 0) {
            scrollState.settled = true;
        }
        if (scrollState.position >= 0) {
            this.scrollState.position = 0;
        }
        if (this.scrollState.position <= (-this.view.getWidth())) {
            this.scrollState.position = -this.view.getWidth();
        }
        return this.scrollState;
    }
}
