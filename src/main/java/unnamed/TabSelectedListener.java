/*
 * Records the selected tab's position in the main tab fragment's currentIndex and hides the
 * discover dot when tab 1 is opened.
 */
package unnamed;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.dorrelix.qiaoqiao.home.fragment.QQMainTabFragment;

/** Keeps the tab host's current index; opening the discover tab clears its dot. */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final QQMainTabFragment fragment;

    public TabSelectedListener(QQMainTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.currentIndex = tab.getPosition();
        // The dot may be absent, hence the null check. Unselecting or reselecting a tab leaves
        // both the index and the dot as they are.
        if (tab.getPosition() == 1 && fragment.discoverDot != null) {
            fragment.discoverDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
