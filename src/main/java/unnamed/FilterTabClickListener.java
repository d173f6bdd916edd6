/*
 * Switches the conversation list to friend sessions. A click rebuilds the fragment's starFriends
 * list from the static session list, shows that list, changes which filter tabs are visible,
 * records the filter type and then toggles the panel shut.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.dorrelix.qiaoqiao.base.vo.SessionBean;
import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;

import java.util.ArrayList;

/**
 * The conversation filter's third tab: shows the sessions with friends (STAR_FRIEND), the filter
 * MessageFragment.applyFilter keeps, and closes the filter panel.
 */
public final class FilterTabClickListener implements View.OnClickListener {
    public final MessageFragment fragment;
    public final TextView allTab;
    public final TextView friendTab;
    public final TextView strangerTab;
    public final TextView unlockTab;

    public FilterTabClickListener(MessageFragment fragment, TextView allTab, TextView friendTab, TextView strangerTab, TextView unlockTab) {
        this.fragment = fragment;
        this.allTab = allTab;
        this.friendTab = friendTab;
        this.strangerTab = strangerTab;
        this.unlockTab = unlockTab;
    }

    @Override
    public void onClick(View view) {
        // A fresh list on each click means repeated clicks never duplicate sessions, and entries
        // keep the order of MessageFragment.sessions.
        fragment.starFriends = new ArrayList<>();
        for (SessionBean session : MessageFragment.sessions) {
            if (session.is_friend()) {
                fragment.starFriends.add(session);
            }
        }
        fragment.showSessions(fragment.starFriends);
        allTab.setText("");
        friendTab.setVisibility(View.VISIBLE);
        strangerTab.setVisibility(View.GONE);
        unlockTab.setVisibility(View.VISIBLE);
        // The filter type is recorded on the fragment so its filter state matches the list just
        // shown.
        fragment.filterType = "STAR_FRIEND";
        fragment.toggleFilterPanel();
    }
}
