package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;

/**
 * A tap on the message input: the keyboard takes the panel area, so the sticker and attach panels
 * close.
 */
public final class InputBarClickListener implements View.OnClickListener {
    public final MessageActivity activity;

    public InputBarClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideAllPanels();
    }
}
