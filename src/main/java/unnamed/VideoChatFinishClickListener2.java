/*
 * Opens the message screen for the video chat partner: it records a message_view impression, then
 * starts MessageActivity with the partner's id, nickname and avatar URL, source
 * LiveChatFinishScreen and action send.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.dorrelix.qiaoqiao.home.videochat.VideoChatFinishActivity;

public final class VideoChatFinishClickListener2 implements View.OnClickListener {
    public final VideoChatFinishActivity activity;

    public VideoChatFinishClickListener2(VideoChatFinishActivity videoChatFinishActivity) {
        this.activity = videoChatFinishActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.sendImpression("message_view");
        Intent intent = new Intent(activity, MessageActivity.class);
        // targetId is converted to text, so the receiver must read user_id as a String extra.
        intent.putExtra("user_id", String.valueOf(activity.targetId));
        intent.putExtra("user_name", activity.nickname);
        intent.putExtra("source", "LiveChatFinishScreen");
        intent.putExtra("user_avatar", activity.avatarUrl);
        intent.putExtra("action", "send");
        activity.startActivity(intent);
    }
}
