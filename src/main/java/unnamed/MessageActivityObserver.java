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
        MessageListData data = (MessageListData)value;
        throw null;
    }
}
