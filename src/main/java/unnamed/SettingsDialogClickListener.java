/*
 * Dialog button handler that sends the user to settings through CommonTools.goToSettings, then
 * makes the activity's actionView clickable again. The button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrelix.qiaoqiao.home.VideoChatEntryActivity;
import com.dorrelix.qiaoqiao.utils.CommonTools;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final VideoChatEntryActivity activity;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        CommonTools.goToSettings(activity);
        activity.actionView.setClickable(true);
    }

    public SettingsDialogClickListener(VideoChatEntryActivity videoChatEntryActivity) {
        this.activity = videoChatEntryActivity;
    }
}
