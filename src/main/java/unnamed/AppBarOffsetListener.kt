package unnamed

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.dorrelix.qiaoqiao.base.utils.fadeIn
import com.dorrelix.qiaoqiao.base.utils.fadeOut
import com.dorrelix.qiaoqiao.date.DatesPagerFragment
import com.dorrelix.qiaoqiao.date.R

/**
 * Switches the dates page header between its two tab rows: collapsed shows the small label tabs
 * and the divider, fully expanded shows the big subject tabs.
 */
class AppBarOffsetListener(private val fragment: DatesPagerFragment) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val root = fragment.view ?: return
        val smallTabs = root.findViewById<TabLayout>(R.id.small_label_tabs)
        val bigTabs = root.findViewById<TabLayout>(R.id.date_subject_tabs)
        val divider = root.findViewById<View>(R.id.appbar_divider)
        // 0 left to scroll means fully collapsed; a bar with no scroll range at rest counts as
        // expanded.
        if (appBarLayout.totalScrollRange + verticalOffset == 0 && verticalOffset != 0) {
            if (smallTabs.visibility != View.VISIBLE) smallTabs.fadeIn()
            if (bigTabs.visibility == View.VISIBLE) bigTabs.fadeOut()
            divider?.visibility = View.VISIBLE
        } else if (verticalOffset == 0) {
            if (smallTabs.visibility == View.VISIBLE) smallTabs.fadeOut()
            if (bigTabs.visibility != View.VISIBLE) bigTabs.fadeIn()
            divider?.visibility = View.GONE
        }
    }
}
