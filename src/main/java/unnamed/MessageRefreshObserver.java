/*
 * Lifecycle observer that reloads the activity's messages whenever the observed value changes; the
 * new value itself is ignored.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;

public final class MessageRefreshObserver implements Observer {

    public final MessageActivity activity;

    public final void onChanged(Object obj) {
        this.activity.refreshMessages();
    }

    public MessageRefreshObserver(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }
}
