package unnamed;

import android.view.View;
import android.widget.OverScroller;

public class HorizontalOverScroller extends ViewScrollHelper {
    /**
     * Moves from |width| across the rest of the view's width, e.g. width -120 on a 500px view
     * starts at 120 and moves 380.
     */
    @Override
    public void scroll(OverScroller overScroller, int width, int dy) {
        overScroller.startScroll(Math.abs(width), 0, this.view.getWidth() - Math.abs(width), 0, dy);
    }

    /**
     * Starts at -|velocity| and moves by the same amount, ending at x 0.
     */
    @Override
    public void fling(OverScroller overScroller, int velocity, int duration) {
        overScroller.startScroll(-Math.abs(velocity), 0, Math.abs(velocity), 0, duration);
    }

    /**
     * True only when the distance exceeds the full view width.
     */
    @Override
    public boolean shouldSnap(int duration, float velocityDistance) {
        return velocityDistance > ((float) this.view.getWidth());
    }

    public HorizontalOverScroller(View view) {
        super(1, view);
    }

    /**
     * Clamps the shared state's position to [-width, 0]; on a 500px view 30 becomes 0 and -700
     * becomes -500.
     */
    @Override
    public ViewScrollHelper.ScrollState createScrollState(int duration, int ratio) {
        ViewScrollHelper.ScrollState scrollState = this.scrollState;
        scrollState.position = duration;
        scrollState.target = ratio;
        scrollState.settled = false;
        if (duration == 0) {
            scrollState.settled = true;
        }
        if (scrollState.position >= 0) {
            this.scrollState.position = 0;
        }
        ViewScrollHelper.ScrollState scrollState2 = this.scrollState;
        if (scrollState2.position <= (-this.view.getWidth())) {
            this.scrollState.position = -this.view.getWidth();
        }
        return this.scrollState;
    }
}
