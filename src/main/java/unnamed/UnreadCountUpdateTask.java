package unnamed;

import android.view.View;
import android.widget.TextView;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.HomeActivity;

/**
 * Shows the unread count that UnreadCountRefresher summed into HomeActivity.sessionCounter on the
 * message tab's bubble; a count of 0 hides the bubble. Runs on the UI thread.
 */
public final class UnreadCountUpdateTask implements Runnable {
    public final HomeActivity homeActivity;

    public UnreadCountUpdateTask(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void run() {
        TextView bubble = this.homeActivity.findViewById(R.id.home_tab_message_bubble_tv);
        int count = HomeActivity.sessionCounter;
        if (count > 0) {
            bubble.setText(String.valueOf(count));
            bubble.setVisibility(View.VISIBLE);
        } else {
            bubble.setVisibility(View.GONE);
        }
    }
}
