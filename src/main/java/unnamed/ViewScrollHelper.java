/*
 * Base class for scroll handling tied to one view, keeping a multiplier and a ScrollState.
 * Subclasses supply how states are created, how flinging and scrolling drive an OverScroller, and
 * when to snap.
 */
package unnamed;

import android.view.View;
import android.widget.OverScroller;

public abstract class ViewScrollHelper {
    public int minScrollState;
    public ScrollState scrollState;
    public View view;


    public ViewScrollHelper(int minScrollState, View view) {
        this.minScrollState = minScrollState;
        this.view = view;
        scrollState = new ScrollState();
    }
    public boolean canScroll(int pointerId) {
        // For example, width 300 with minScrollState 2 gives -600, so pointer 0 may scroll. A zero
        // width or a zero multiplier gives 0, and scrolling is then refused.
        int scrollRange = -view.getWidth() * this.minScrollState;
        return pointerId == 0 && scrollRange != 0;
    }

    public abstract ScrollState createScrollState(int range, int scroll);
    public abstract void fling(OverScroller overScroller, int range, int maxY);
    public abstract void scroll(OverScroller overScroller, int range, int maxY);
    public abstract boolean shouldSnap(int velocity, float range);

    public static final class ScrollState {

        public boolean settled;
        public int position;
        public int target;

    }
}
