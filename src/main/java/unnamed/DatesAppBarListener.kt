/*
 * Sets up the dates screen's collapsing app bar once, on the first layout of the view it listens
 * to. It stops the bar from being dragged by itself. It then swaps between two tab strips as the
 * bar collapses and expands: fully collapsed shows the small label tabs and the divider, and fully
 * expanded brings back the large subject tabs and removes the divider. Views are looked up through
 * the fragment's root view on every offset change, so this only works while that view exists.
 */
package unnamed

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dorrelix.qiaoqiao.base.utils.fadeIn
import com.dorrelix.qiaoqiao.base.utils.fadeOut
import com.dorrelix.qiaoqiao.date.DatesPagerFragment
import com.dorrelix.qiaoqiao.date.R

internal class DatesAppBarListener(private val fragment: DatesPagerFragment) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Unregistering first means the drag callback and offset listener are installed once, not
        // again on every later layout pass.
        v.removeOnLayoutChangeListener(this)
        val appbar = fragment.requireView().findViewById<AppBarLayout>(R.id.dates_appbar)
        val lp = appbar.getLayoutParams() as CoordinatorLayout.LayoutParams
        val behavior = lp.behavior
        // Only the default AppBarLayout behavior accepts a drag callback; with any other behavior
        // the bar stays draggable.
        if (behavior is AppBarLayout.Behavior) {
            behavior.setDragCallback(NoDragCallback())
        }
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBar: AppBarLayout, verticalOffset: Int) {
                // verticalOffset goes from 0 when expanded down to -totalScrollRange when
                // collapsed, so with a range of 300 and an offset of -300 this is 0.
                val remainingScroll = appBar.totalScrollRange + verticalOffset
                // Requiring a nonzero offset keeps a bar with no scroll range (both values 0) on
                // the expanded branch; offsets in between change nothing.
                if (remainingScroll == 0 && verticalOffset != 0) {
                    val smallTabs = fragment.requireView().findViewById<TabLayout>(R.id.small_label_tabs)
                    // The visibility checks keep repeated callbacks in the same state from
                    // restarting a fade.
                    if (smallTabs.getVisibility() != View.VISIBLE) {
                        smallTabs.fadeIn()
                    }
                    val bigTabs = fragment.requireView().findViewById<TabLayout>(R.id.date_subject_tabs)
                    if (bigTabs.getVisibility() == View.VISIBLE) {
                        bigTabs.fadeOut()
                    }

                    val divider = fragment.requireView().findViewById<View>(R.id.appbar_divider)
                    divider.setVisibility(View.VISIBLE)
                } else if (verticalOffset == 0) {

                    val smallTabs = fragment.requireView().findViewById<TabLayout>(R.id.small_label_tabs)
                    if (smallTabs.getVisibility() == View.VISIBLE) {
                        smallTabs.fadeOut()
                    }
                    val bigTabs = fragment.requireView().findViewById<TabLayout>(R.id.date_subject_tabs)
                    if (bigTabs.getVisibility() != View.VISIBLE) {
                        bigTabs.fadeIn()
                    }

                    val divider = fragment.requireView().findViewById<View>(R.id.appbar_divider)
                    divider.setVisibility(View.GONE)
                }
            }
        })
    }
}
