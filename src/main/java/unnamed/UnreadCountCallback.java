package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule;

public final class UnreadCountCallback implements kotlin.jvm.functions.Function1 {

    public final MessageActivity activity;

    public UnreadCountCallback(MessageActivity activity) {
        this.activity = activity;
    }

    public final Object invoke(Object value) {
        MessageActivity host = this.activity;
        int count = (Integer)value;
        if(count < 0) {
            count = 0;
        }

        if(count > 0 && host.unreadBadge != null) {
            host.unreadBadge.setText(String.valueOf(count));
            host.unreadBadge.setVisibility(View.VISIBLE);
        } else {
            host.unreadBadge.setVisibility(View.GONE);
        }

        RNMessageStorageModule.updateSessionUnreadCount(this.activity.sessionId, 0);
        return null;
    }
}
