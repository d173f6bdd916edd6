/*
 * Click listener that dismisses the notification-permission dialog it holds, whatever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.OpenNotifyDialog;

public final class OpenNotifyDismissListener implements View.OnClickListener {
    public final OpenNotifyDialog dialog;

    public OpenNotifyDismissListener(OpenNotifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
