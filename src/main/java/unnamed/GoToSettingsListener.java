/*
 * Dialog button handler that ignores which button was pressed and always sends the given
 * MessageActivity to the app's settings through CommonTools.goToSettings.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.dorrelix.qiaoqiao.utils.CommonTools;

public final class GoToSettingsListener implements android.content.DialogInterface.OnClickListener {

    public final MessageActivity activity;

    public GoToSettingsListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CommonTools.goToSettings(activity);
    }
}
