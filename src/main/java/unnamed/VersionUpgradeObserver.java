/*
 * Watches WorkInfo for the upgrade check and mirrors its state into the dialog's checkStateData.
 * On success it posts progress 100 with the update data, then passes that data and the file
 * checksum to checkAndDownload. In any other state it posts the work's progress, and on failure it
 * first clears the dialog's initialized flag.
 */
package unnamed;

import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.WorkInfo;

import com.dorrelix.qiaoqiao.home.bean.VersionUpgradeResp;
import com.dorrelix.qiaoqiao.home.dialog.VersionUpgradeDialog;

public final class VersionUpgradeObserver implements Observer {
    public final VersionUpgradeDialog dialog;
    public final VersionUpgradeResp versionResp;

    public VersionUpgradeObserver(VersionUpgradeDialog versionUpgradeDialog, VersionUpgradeResp versionUpgradeResp) {
        this.dialog = versionUpgradeDialog;
        this.versionResp = versionUpgradeResp;
    }

    @Override
    public final void onChanged(Object obj) {
        WorkInfo info = (WorkInfo) obj;
        // Null updates are ignored.
        if (info != null) {
            if (info.getState() == WorkInfo.State.SUCCEEDED) {
                String updateData = info.getOutputData().getString("check_update_data");
                // postValue can be called from any thread; observers receive the value later on
                // the main thread.
                dialog.checkStateData.postValue(new Data.Builder().putInt("download_progress", 100)
                        .putString("check_update_data", updateData).build());
                VersionUpgradeDialog.checkAndDownload(dialog.context, updateData, versionResp.getFileCheckSum(),
                        dialog.toastData);
            } else {
                if (info.getState() == WorkInfo.State.FAILED) {
                    // A failed run also posts its progress below, so observers see the failure
                    // state right after the flag is cleared.
                    dialog.initialized = false;
                }
                dialog.checkStateData.postValue(info.getProgress());
            }
        }
    }
}
