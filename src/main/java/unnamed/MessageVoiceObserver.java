/*
 * Lifecycle observer that, on any change, may load history for the current peer and then refreshes
 * the chat view through the activity's presenter.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;

public final class MessageVoiceObserver implements Observer {

    public final MessageActivity activity;

    public final void onChanged(Object obj) {
        MessageListPresenter messageListPresenter = this.activity.messageListPresenter;
        // The presenter can still be null when a change arrives; the event is then dropped.
        if (messageListPresenter != null) {
            if (messageListPresenter.shouldLoadHistory()) {
                messageListPresenter.messageActivity.loadHistory(messageListPresenter.peerId);
            }
            // The refresh runs whether or not history was requested.
            messageListPresenter.chatMessagesView.refresh();
        }
    }

    public MessageVoiceObserver(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }
}
