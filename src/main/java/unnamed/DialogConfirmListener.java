/*
 * Confirm callback for a dialog in MessageActivity: it posts the REFRESH_FRIEND_SESSION_LIST event
 * before finishing the activity and ignores the string it receives.
 */
package unnamed;

import android.app.Activity;

import com.dorrelix.qiaoqiao.base.widget.QQCommonDialog;
import com.dorrelix.qiaoqiao.home.message.MessageActivity;

import java.util.Objects;

public final class DialogConfirmListener implements QQCommonDialog.Callback2
{
    public final MessageActivity activity;
    
    public DialogConfirmListener(final MessageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final String s) {
        Objects.requireNonNull(activity);
        EventBus.post("REFRESH_FRIEND_SESSION_LIST");
        activity.finish();
    }
}
