/*
 * Updates the confirm button of VersionUpgradeDialog from WorkManager progress Data. The button is
 * disabled while is_checking_app_downloaded is true. download_progress picks the text: 100 means
 * ready to install, any other non-negative value shows the percentage, and a missing value
 * restores the confirm text from upgradeInfo.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.work.Data;

import com.dorrelix.qiaoqiao.home.bean.VersionUpgradeResp;
import com.dorrelix.qiaoqiao.home.dialog.VersionUpgradeDialog;

import java.util.Objects;

public final class UpgradeProgressObserver implements Observer {

    public final VersionUpgradeDialog dialog;

    public UpgradeProgressObserver(VersionUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(Object obj) {
        Data data = (Data) obj;
        Objects.requireNonNull(dialog);
        boolean isChecking = data.getBoolean("is_checking_app_downloaded", false);
        TextView confirmButton = dialog.confirmButton;
        if (confirmButton != null) {
            confirmButton.setEnabled(!isChecking);
        }
        // -1 is the default when the key is absent, and it sends control to the last branch.
        int progress = data.getInt("download_progress", -1);
        if (dialog.confirmButton == null) {
            return;
        }
        if (progress == 100) {
            dialog.confirmButton.setText(R.string.app_downloaded_click_to_install);
        } else if (progress >= 0) {
            // For example, a progress of 42 fills the app_download_progress string with 42.
            dialog.confirmButton.setText(dialog.context.getString(R.string.app_download_progress, Integer.valueOf(progress)));
        } else {
            VersionUpgradeResp resp = dialog.upgradeInfo;
            if (resp == null || TextUtils.isEmpty(resp.getNewVersion())) {
                // Without upgrade info or a new version, the button keeps its current text.
                return;
            }
            dialog.confirmButton.setText(dialog.upgradeInfo.getConfirm());
        }
    }
}
