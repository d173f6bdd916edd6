/*
 * Lifecycle observer that, for each new-session event, asks the message fragment to fetch that
 * conversation using the event's conversation id, sender, latest content and last message time.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;

public final class MessageFragmentObserver2 implements Observer {

    public final MessageFragment fragment;

    public MessageFragmentObserver2(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object newSessionEvent) {
        NewSessionEvent event = (NewSessionEvent) newSessionEvent;
        fragment.fetchConversation(event.getConvId(), event.getFrom(), event.getLatestContent(), event.getLastMsgTime());
    }
}
