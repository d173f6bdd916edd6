/*
 * Click handler that switches MessageActivity to the conversation tab. It shows conversationPanel,
 * sets conversationSelected, and sets the conversation and system tab icons to their images for
 * this state.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;

public final class MessageTabClickListener2 implements View.OnClickListener {
    public final MessageActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MessageActivity activity = this.activity;
        activity.conversationPanel.setVisibility(View.VISIBLE);
        activity.conversationSelected = true;
        activity.conversationTabIcon.setImageResource(R.mipmap.ic_message_meme_normal);
        activity.systemTabIcon.setImageResource(R.mipmap.ic_message_extra);
    }

    public MessageTabClickListener2(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }
}
