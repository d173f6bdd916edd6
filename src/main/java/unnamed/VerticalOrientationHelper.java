/*
 * Orientation helper that answers a RecyclerView layout manager's vertical padding and space
 * queries, reading all sizes from the layoutManager field kept by OrientationHelperBase.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class VerticalOrientationHelper extends OrientationHelperBase {

    public VerticalOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager, null);
    }

    @Override
    public int getDecoratedStart(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The cast expects RecyclerView.LayoutParams on the child; other params types throw
        // ClassCastException.
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) params;
        int height = layoutManager.getDecoratedMeasuredHeight(view);
        return height + p.topMargin + p.bottomMargin;
    }

    @Override
    public int getDecoratedEnd(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) params;
        int width = layoutManager.getDecoratedMeasuredWidth(view);
        return width + p.leftMargin + p.rightMargin;
    }

    @Override
    public int getStartAfterPadding() {
        return layoutManager.getPaddingTop();
    }

    @Override
    public int getEndAfterPadding() {
        // Height minus bottom padding, e.g. 1000 - 30 = 970.
        return layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }

    @Override
    public int getTotalSpace() {
        // E.g. height 1000, top padding 20 and bottom padding 30 give 950, which equals
        // getEndAfterPadding minus getStartAfterPadding.
        return layoutManager.getHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
    }
}
