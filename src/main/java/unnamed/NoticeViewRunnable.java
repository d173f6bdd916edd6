/*
 * Runnable that shows the message activity's notice view with the default fade-in. It does nothing
 * when the layout has no notice_view, and skips the view when it is already VISIBLE, so only
 * hidden or gone views are animated.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.message.MessageActivity;

public final class NoticeViewRunnable implements Runnable {

    public final MessageActivity activity;

    public NoticeViewRunnable(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int id = R.id.notice_view;
        View noticeView = (ImageView) activity.findViewById(id);
        if (noticeView != null) {
            int visibility = noticeView.getVisibility();
            boolean isVisible = visibility == View.VISIBLE;
            if (!isVisible) {
                ActivityUtils.fadeInDefault(noticeView);
            }
        }
    }
}
