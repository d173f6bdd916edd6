/*
 * Shows the message activity's menu popup at the window origin over its content root, but only
 * when it is not already showing and the root is attached to a window.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;

public final class PopupShowTask
implements Runnable {
    public final MessageActivity activity;

    public PopupShowTask(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public final void run() {
        MessagePopupWindow messagePopupWindow = this.activity.getMenuPopup();
        // showAtLocation needs a window token from an attached view; without one it fails, so the
        // task returns without showing anything.
        if (!messagePopupWindow.isShowing() && messagePopupWindow.contentRoot.getWindowToken() != null) {
            messagePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Gravity.NO_GRAVITY with offsets 0, 0 places the popup at the top-left of the window.
            messagePopupWindow.showAtLocation(messagePopupWindow.contentRoot, Gravity.NO_GRAVITY, 0, 0);
            return;
        }
    }
}
