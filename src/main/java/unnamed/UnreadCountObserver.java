/*
 * LiveData observer that clears one user's unread count after their messages are read. It zeroes
 * the count in the in-memory session list and in RNMessageStorageModule, then refreshes the
 * fragment's filtered view and broadcasts "action_unread_count".
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.base.vo.SessionBean;
import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule;

public final class UnreadCountObserver implements Observer {
    public final MessageFragment fragment;

    public UnreadCountObserver(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The emitted value must be the user id string.
        String userId = (String) obj;
        for (SessionBean bean : MessageFragment.sessions) {
            if (bean.getUser_id().equals(userId)) {
                bean.setUnread_count(0);
                // Stops at the first match, so a duplicate session for the same user keeps its
                // count in memory.
                break;
            }
        }
        RNMessageStorageModule.updateSessionUnreadCount(userId, 0);
        // The filter runs after the count is zeroed, so the refreshed list already shows 0.
        this.fragment.applyFilter();
        EventBus.post("action_unread_count");
    }
}
