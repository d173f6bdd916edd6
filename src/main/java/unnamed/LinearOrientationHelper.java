/*
 * Answers layout size queries from the layout manager's measurements. It gives a child's decorated
 * width and height including margins, the left padding, and the content width and height inside
 * the padding.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class LinearOrientationHelper extends OrientationHelperBase {
    public LinearOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager, null);
    }

    @Override
    public int getDecoratedStart(View view) {
        // The cast needs the child's params to be RecyclerView.LayoutParams; any other params type
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Gives the full horizontal footprint, for example a decorated width of 100 with margins
        // of 8 and 12 returns 120.
        return this.layoutManager.getDecoratedMeasuredWidth(view) + (params).leftMargin + (params).rightMargin;
    }

    @Override
    public int getDecoratedEnd(View view) {
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return this.layoutManager.getDecoratedMeasuredHeight(view) + (params).topMargin + (params).bottomMargin;
    }

    @Override
    public int getStartAfterPadding() {
        return this.layoutManager.getPaddingLeft();
    }

    @Override
    public int getEndAfterPadding() {
        // Content width inside padding, for example a width of 1080 with paddings of 20 and 40
        // returns 1020.
        return this.layoutManager.getWidth() - this.layoutManager.getPaddingLeft() - this.layoutManager.getPaddingRight();
    }

    @Override
    public int getTotalSpace() {
        // Same calculation vertically: height minus top and bottom padding.
        return this.layoutManager.getHeight() - this.layoutManager.getPaddingTop() - this.layoutManager.getPaddingBottom();
    }
}
