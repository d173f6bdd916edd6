/*
 * On tap, opens the system notification settings through the dialog's context, passing the
 * notification.newmessage key, and then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.OpenNotifyDialog;

public final class NewMessageNotifyClickListener implements View.OnClickListener {
    public final OpenNotifyDialog notifyDialog;

    public NewMessageNotifyClickListener(OpenNotifyDialog notifyDialog) {
        this.notifyDialog = notifyDialog;
    }

    @Override
    public final void onClick(View view) {
        CommonUtils.gotoNotificationSettings(notifyDialog.getContext(), "notification.newmessage");
        notifyDialog.dismiss();
    }
}
