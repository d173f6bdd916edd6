/*
 * Keeps a MessageActivity for a VoiceRecordView event listener. It overrides no callback methods
 * of its own.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.dorrelix.qiaoqiao.ui.chat.VoiceRecordView;

public final class MessageVoiceRecordListener implements VoiceRecordView.VoiceEventListener {
    public final MessageActivity activity;

    public MessageVoiceRecordListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }
}
