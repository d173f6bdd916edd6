package unnamed;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrelix.qiaoqiao.cview.MatchLayout;

/**
 * Keeps the match page's avatar wheel out of the user's hands: it turns only by its auto scroller,
 * so every touch on the list is taken here and dropped.
 */
public final class MatchLayoutTouchListener implements RecyclerView.OnItemTouchListener {
    public final MatchLayout matchLayout;

    public MatchLayoutTouchListener(MatchLayout matchLayout) {
        this.matchLayout = matchLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
