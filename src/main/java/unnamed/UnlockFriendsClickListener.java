/*
 * Applies the unlocked-friends filter on the message screen. It rebuilds the fragment's
 * unlockFriends list from the static sessions list, keeping only sessions whose is_exchanged() is
 * true, and shows that list. It then adjusts the header views and records the filter type before
 * toggling the filter panel.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.dorrelix.qiaoqiao.base.vo.SessionBean;
import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.Iterator;

public final class UnlockFriendsClickListener implements View.OnClickListener {
    public final MessageFragment fragment;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView hintView;
    public final TextView actionView;

    public UnlockFriendsClickListener(MessageFragment fragment, TextView titleView, TextView subtitleView, TextView hintView, TextView actionView) {
        this.fragment = fragment;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.hintView = hintView;
        this.actionView = actionView;
    }

    @Override
    public final void onClick(View view) {
        // A new list on each click means earlier filter results are never duplicated, and kept
        // sessions stay in their original order.
        fragment.unlockFriends = new ArrayList();
        Iterator iterator = MessageFragment.sessions.iterator();

        while(iterator.hasNext()) {
            SessionBean session = (SessionBean) iterator.next();
            if (session.is_exchanged()) {
                fragment.unlockFriends.add(session);
            }
        }

        fragment.showSessions(fragment.unlockFriends);
        // Clears the title, shows the subtitle and hint, and removes the action view from layout
        // with GONE rather than just hiding it.
        titleView.setText("");
        this.subtitleView.setVisibility(View.VISIBLE);
        this.hintView.setVisibility(View.VISIBLE);
        this.actionView.setVisibility(View.GONE);
        // filterType is set before toggleFilterPanel runs, so code reached from the toggle reads
        // the new value.
        fragment.filterType = "UNLOCK_FRIEND";
        fragment.toggleFilterPanel();
    }
}
