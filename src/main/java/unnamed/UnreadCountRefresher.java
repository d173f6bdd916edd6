/*
 * Recomputes HomeActivity's static session counter from the custom unread message count, then
 * posts UnreadCountUpdateTask to the UI thread.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.HomeActivity;
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule;

public final class UnreadCountRefresher implements Runnable {
    public final HomeActivity homeActivity;

    public UnreadCountRefresher(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void run() {
        HomeActivity.sessionCounter = 0; // 重置计数
        // Since the counter was just zeroed, it ends equal to this count unless another thread
        // changes it in between.
        int unreadCount = RNMessageStorageModule.getCustomUnreadMessageCount();
        HomeActivity.sessionCounter += unreadCount; // 累加计数

        // Posting through runOnUiThread lets view updates happen on the main thread whichever
        // thread ran this refresh.
        this.homeActivity.runOnUiThread(new UnreadCountUpdateTask(this.homeActivity));
    }
}
