/*
 * Cancel-button click handler for an upgrade dialog. It reports the click as "cancel" before
 * dismissing the dialog.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.VersionUpgradeDialog;

public final class CancelClickListener implements View.OnClickListener {
    public final VersionUpgradeDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.reportButtonClick("cancel");
        // Allows dismissal even after the host has saved its state.
        dialog.dismissAllowingStateLoss();
    }

    public CancelClickListener(VersionUpgradeDialog versionUpgradeDialog) {
        this.dialog = versionUpgradeDialog;
    }
}
