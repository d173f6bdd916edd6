/*
 * Receives an unread message count, shows it on the activity's badge and hides the badge when the
 * count is zero. It then resets the stored session unread count for the activity's user to 0.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.dorrelix.qiaoqiao.R;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule;

public final class UnreadCountCallback implements kotlin.jvm.functions.Function1 {

    public final MessageActivity activity;

    public UnreadCountCallback(MessageActivity activity) {
        this.activity = activity;
    }

    public final Object invoke(Object value) {
        // The value must be a non-null Integer. Negative counts are treated as 0, so -3 hides the
        // badge just as 0 does.
        int count = (Integer)value;
        if(count < 0) {
            count = 0;
        }

        TextView unreadBadge = activity.findViewById(R.id.unread_message_count);
        // A missing badge view is skipped, but the stored count is still reset below.
        if(count > 0 && unreadBadge != null) {
            unreadBadge.setText(String.valueOf(count));
            unreadBadge.setVisibility(View.VISIBLE);
        } else if (unreadBadge != null) {
            unreadBadge.setVisibility(View.GONE);
        }

        RNMessageStorageModule.updateSessionUnreadCount(this.activity.getUserId(), 0);
        // The Kotlin caller gets null back, with no result.
        return null;
    }
}
