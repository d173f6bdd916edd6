package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;

/**
 * "chat_new_session" (a new conversation seen in the chat): fetches that conversation and shows it
 * in the list with the message it started with.
 */
public final class NewSessionObserver implements Observer<Object> {
    public final MessageFragment fragment;

    public NewSessionObserver(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        if (value instanceof NewSessionEvent) {
            NewSessionEvent event = (NewSessionEvent) value;
            fragment.fetchConversation(event.getConvId(), event.getFrom(), event.getLatestContent(), event.getLastMsgTime());
        }
    }
}
