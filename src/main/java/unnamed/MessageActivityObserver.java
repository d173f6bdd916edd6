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
        // The value is never read, since it can only be null.
        // DateEvaluationActivity posts this event without a value, so nothing is done.
    }
}
