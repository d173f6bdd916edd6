/*
 * Refuses every drag on the AppBarLayout itself, so only scrolling content moves it.
 */
package unnamed

import com.google.android.material.appbar.AppBarLayout

class NonDraggableAppBarCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout) = false
}
