/*
 * Builds a RecyclerView divider decoration that draws a solid-colored ShapeDrawable of the given
 * size in the given orientation, so callers need no drawable resource.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

object DividerHelper {
    @JvmStatic
    fun createDivider(@Suppress("SameParameterValue") cxt: Context, color: Int, width: Int, height: Int, orientation: Int): RecyclerView.ItemDecoration {
        val dividerItemDecoration = DividerItemDecoration(cxt, orientation)
        val divider = ShapeDrawable()
        divider.paint?.apply {
            this.color = color
        }
        // DividerItemDecoration takes the divider's thickness from these intrinsic sizes: the
        // height for vertical lists and the width for horizontal ones.
        divider.intrinsicWidth = width
        divider.intrinsicHeight = height
        dividerItemDecoration.setDrawable(divider)
        return dividerItemDecoration
    }
}
