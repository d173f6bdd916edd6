/*
 * Sets up each tab that TabLayoutMediator creates, using a list of DateSubject, in one of two
 * styles chosen by type. Type 0 inflates the subject tab layout and fills in the title plus the
 * English subtitle. Type 1 inflates the small label layout and fills in the title only.
 */
package unnamed

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorrelix.qiaoqiao.date.R
import com.dorrelix.qiaoqiao.date.vo.DateSubject
import android.widget.TextView

internal class TabConfigurator : TabLayoutMediator.TabConfigurationStrategy {

    private val items: List<DateSubject>
    private val type: Int

    constructor(type: Int, items: List<DateSubject>) {
        this.items = items
        this.type = type
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {

        // Any type other than 0 or 1 throws NullPointerException as soon as the first tab is
        // configured.
        when (type) {
            0 -> {
                tab.setCustomView(R.layout.qfd_layout_tab_date_subject)
                // A position past the end of the list gives a null item, so the tab gets a null
                // title instead of an index exception.
                val item = items.getOrNull(position)
                tab.text = item?.title
                val v = tab.customView
                // customView is read back after setCustomView, and the subtitle is set only if
                // that layout contains the subtitle view.
                if (v != null) {
                    val sub = v.findViewById<TextView>(R.id.date_subject_subtitle)
                    sub?.text = item?.engTitle
                }
            }
            1 -> {
                tab.setCustomView(R.layout.qfd_layout_tab_date_subject_small_label)
                val item = items.getOrNull(position)
                tab.text = item?.title
            }
            else -> throw NullPointerException()
        }

    }
}
