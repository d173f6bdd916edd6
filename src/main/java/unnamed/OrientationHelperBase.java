/*
 * Abstract base for measuring RecyclerView child views along one axis, giving decorated start and
 * end edges, padded bounds and total space, with subclasses supplying the per-axis math.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OrientationHelperBase {
    /**
     * Held so that subclasses can query child positions and padding from the layout manager they
     * measure for.
     */
    public final RecyclerView.LayoutManager mLayoutManager;

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedStart(View view);

    public abstract int getEndAfterPadding();

    public abstract int getStartAfterPadding();

    public abstract int getTotalSpace();

    public OrientationHelperBase(RecyclerView.LayoutManager layoutManager, LinearOrientationHelper linearOrientationHelper) {
        new Rect();
        this.mLayoutManager = layoutManager;
    }
}
