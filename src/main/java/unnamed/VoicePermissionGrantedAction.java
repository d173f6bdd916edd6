package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * Runs when the microphone is granted: opens the voice recorder as the voice button does when the
 * permission is already held.
 */
public final class VoicePermissionGrantedAction implements Action<List<String>> {
    public final MessageActivity activity;

    public VoicePermissionGrantedAction(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(List<String> permissions) {
        activity.setRecordPending(false);
        View recordView = activity.getVoiceRecordView();
        if (recordView != null) {
            recordView.setVisibility(View.VISIBLE);
        }
        activity.hideAllPanels();
        if (activity.getVoiceButton() != null) {
            activity.getVoiceButton().setImageResource(R.mipmap.ic_message_voice_keyboard);
        }
    }
}
