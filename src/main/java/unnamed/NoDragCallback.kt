/*
 * Rejects every drag, so an AppBarLayout that uses it cannot be scrolled by dragging the bar
 * itself.
 */
package unnamed

import com.google.android.material.appbar.AppBarLayout

internal class NoDragCallback : AppBarLayout.Behavior.DragCallback() {

    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return false
    }
}
