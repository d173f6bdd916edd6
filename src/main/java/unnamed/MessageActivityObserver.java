package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;

public final class MessageActivityObserver implements Observer {
    public final MessageActivity messageActivity;

    public MessageActivityObserver(MessageActivity messageActivity) {
        this.messageActivity = messageActivity;
    }

    @Override
    public final void onChanged(Object value) {
        // The first commit casts to MessageListData (declared nowhere, never instantiated) and
        // then throws: a shrinker leftover for a call on a value that can only be null.
        // DateEvaluationActivity posts this event without a value, so nothing is done.
    }
}
