/*
 * Click handler for the "all friends" filter in the message list. It reloads the full session list
 * into the fragment, rearranges which filter tabs are shown, records the new filter type and then
 * closes or opens the filter panel. The order matters: sessions are shown before filterType
 * changes, and toggleFilterPanel runs last so it sees the updated filter.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;

public final class FriendFilterClickListener implements View.OnClickListener {
    public final TextView allTab;
    public final TextView unlockTab;
    public final MessageFragment fragment;
    public final TextView friendTab;
    public final TextView strangerTab;

    public FriendFilterClickListener(MessageFragment fragment, TextView allTab, TextView friendTab, TextView strangerTab, TextView unlockTab) {
        this.fragment = fragment;
        this.allTab = allTab;
        this.friendTab = friendTab;
        this.strangerTab = strangerTab;
        this.unlockTab = unlockTab;
    }

    @Override
    public final void onClick(View v) {
        // Shows the complete static session list; the narrowing happens through filterType, not
        // here.
        fragment.showSessions(MessageFragment.sessions);
        allTab.setText("");
        // The friend tab is hidden because it is the current choice; the other two stay
        // selectable.
        friendTab.setVisibility(View.GONE);
        strangerTab.setVisibility(View.VISIBLE);
        unlockTab.setVisibility(View.VISIBLE);
        fragment.filterType = "ALL_FRIEND";
        fragment.toggleFilterPanel();
    }
}
