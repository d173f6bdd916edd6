/*
 * Dialog button listener that ignores which dialog and button fired it. On any click it passes the
 * activity it was built with to CommonTools.goToSettings.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrelix.qiaoqiao.home.videochat.VideoChatInviteActivity;
import com.dorrelix.qiaoqiao.utils.CommonTools;

/**
 * "前往开启" of the invite screen's permission dialog: opens the app's settings screen.
 */
public final class DialogPositiveListener implements DialogInterface.OnClickListener {
    public final VideoChatInviteActivity activity;

    public DialogPositiveListener(VideoChatInviteActivity videoChatInviteActivity) {
        this.activity = videoChatInviteActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Nothing here dismisses the dialog or finishes the activity.
        CommonTools.goToSettings(this.activity);
    }
}
