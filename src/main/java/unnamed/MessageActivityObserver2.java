/*
 * LiveData observer for MessageActivity that ignores the emitted value. On every change it reloads
 * the chat session for the activity's current user.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;

public final class MessageActivityObserver2 implements Observer {
    public final MessageActivity activity;

    public MessageActivityObserver2(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        // The user id is read at each change, not cached, so it follows whatever getUserId returns
        // at that moment.
        this.activity.chatViewModel.loadSession(this.activity.getUserId());
    }
}
