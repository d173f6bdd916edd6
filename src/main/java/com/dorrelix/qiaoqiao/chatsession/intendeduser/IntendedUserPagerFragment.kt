/*
 * Hosts two IntendedUserFragment pages in a ViewPager2 with matching tabs. PagerAdapter2 turns
 * each position into a session type argument for a new page. onViewCreated installs the adapter
 * and tab mediator only when the pager has none yet. Tab titles use the same index as the session
 * types.
 */
package com.dorrelix.qiaoqiao.chatsession.intendeduser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.dorrelix.qiaoqiao.base.QQComponentFragment
import com.dorrelix.qiaoqiao.chatsession.R
import kotlinx.android.synthetic.main.qfcs_fragment_intended_user_pager.*

class IntendedUserPagerFragment : QQComponentFragment() {

    class PagerAdapter2(fragment: Fragment) : FragmentStateAdapter(fragment) {

        /**
         * Order matters: index 0 "match" pairs with tab "遇见" and index 1 "date" with "约会".
         */
        val sessionTypes = arrayOf("match", "date")
        override fun getItemCount(): Int {
            return sessionTypes.size
        }

        override fun createFragment(position: Int): Fragment {
            return IntendedUserFragment().apply {
                // This key must match the one IntendedUserFragment.refreshData reads.
                arguments = bundleOf("date_session_type" to sessionTypes[position])
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return createRootView(
            inflater, container, savedInstanceState, R.layout.qfcs_fragment_intended_user_pager
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard keeps the adapter and mediator from being set up twice on the same pager.
        if (intended_users_pager.adapter == null) {
            intended_users_pager.adapter = PagerAdapter2(this)
            // attach() creates one tab per adapter item and keeps tab selection and page in sync.
            TabLayoutMediator(
                intended_users_tablayout,
                intended_users_pager
            ) { tab, position ->
                tab.text = tabTitles[position]
            }.attach()
        }
    }

    companion object {
        /**
         * Must hold at least as many entries as sessionTypes, or the tab lambda indexes past the
         * end.
         */
        private val tabTitles = arrayOf("遇见", "约会")
    }
}
