/*
 * Observes a WorkManager job and, once it succeeds, hands its update-check output to the upgrade
 * dialog logic with the stored file checksum.
 */
package unnamed;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.dorrelix.qiaoqiao.home.HomeActivity;
import com.dorrelix.qiaoqiao.home.dialog.VersionUpgradeDialog;

import java.util.Objects;

public final class UpgradeObserver implements Observer {
    public final HomeActivity activity;
    public final String fileCheckSum;

    public UpgradeObserver(HomeActivity activity, String fileCheckSum) {
        this.activity = activity;
        this.fileCheckSum = fileCheckSum;
    }

    @Override
    public final void onChanged(Object obj) {
        WorkInfo info = (WorkInfo) obj;
        Objects.requireNonNull(activity);
        // Queued, running, failed and cancelled states are all ignored; only SUCCEEDED starts the
        // download check.
        if (info.getState() == WorkInfo.State.SUCCEEDED) {
            // The output string may be null if the worker did not set that key; the checksum and
            // the activity's toast LiveData are passed along unchanged.
            VersionUpgradeDialog.checkAndDownload(activity, info.getOutputData().getString("check_update_data"), fileCheckSum, activity.toastLiveData);
        }
    }
}
