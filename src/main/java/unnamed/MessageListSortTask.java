/*
 * Runnable that re-sorts the shared static MessageFragment.sessions list through
 * QDSessionRNDataManager, then reapplies the fragment's filter so that the filter runs over the
 * newly ordered list.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;
import com.dorrelix.qiaoqiao.rnUtils.QDSessionRNDataManager;

import java.util.Objects;

public final
class MessageListSortTask implements Runnable {
    public final MessageFragment messageFragment;

    public MessageListSortTask(final MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    public final void run() {
        Objects.requireNonNull(messageFragment);
        QDSessionRNDataManager.sortForMessageList(MessageFragment.sessions);
        messageFragment.applyFilter();
    }
}
