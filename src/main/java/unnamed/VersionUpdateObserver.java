/*
 * Watches a WorkManager job that checks for a new app version and, once the job succeeds, shows an
 * upgrade dialog on the home activity when the response asks for one. The job's output carries the
 * response as JSON under check_update_data, which is parsed with a type token built from the
 * activity. Any earlier VersionUpgradeDialog is removed before a new one is shown under the same
 * tag.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.WorkInfo;

import com.dorrelix.qiaoqiao.api.QQApiResponse;
import com.dorrelix.qiaoqiao.home.HomeActivity;
import com.dorrelix.qiaoqiao.home.bean.VersionUpgradeResp;
import com.dorrelix.qiaoqiao.home.dialog.VersionUpgradeDialog;

import java.util.Objects;

public final
class VersionUpdateObserver implements Observer {
    public final HomeActivity homeActivity;

    public VersionUpdateObserver(final HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onChanged(Object o) {
        final WorkInfo workInfo = (WorkInfo)o;
        Objects.requireNonNull(homeActivity);
        // Enqueued, running, failed and cancelled states are ignored, so only a finished job can
        // open the dialog.
        if (workInfo != null && workInfo.getState() == WorkInfo.State.SUCCEEDED) {
            final Data outputData = workInfo.getOutputData();
            final QQApiResponse qqApiResponse = JsonUtils.fromJson(outputData.getString("check_update_data"), new VersionUpgradeTypeToken(homeActivity).getType());
            // A null or unsuccessful response gives null data and no dialog.
            final VersionUpgradeResp data = (qqApiResponse == null || !qqApiResponse.isSuccess()) ? null : ((VersionUpgradeResp)qqApiResponse.getData());
            // The dialog shows when the response asks for a reminder, or for a grayscale update
            // only when the grayscale switch is also on. For example, a grayscale update with the
            // switch off and no reminder shows nothing.
            if (data != null && (data.isRemind() || (data.isGrayScaleUpdate() && data.isGrayscaleSwitch()))) {
                final FragmentManager supportFragmentManager = homeActivity.getSupportFragmentManager();
                final Fragment byTag = supportFragmentManager.findFragmentByTag("VersionUpgradeDialog");
                if (byTag != null) {
                    // commitNow removes the old dialog synchronously, so showNow below does not
                    // add a second fragment under the same tag.
                    supportFragmentManager.beginTransaction().remove(byTag).commitNow();
                }
                final VersionUpgradeDialog versionUpgradeDialog = new VersionUpgradeDialog();
                final Bundle arguments = new Bundle();
                // The response object is handed to the dialog as the upgrade_info argument, so
                // VersionUpgradeResp must be Serializable.
                arguments.putSerializable("upgrade_info", data);
                versionUpgradeDialog.setArguments(arguments);
                versionUpgradeDialog.showNow(homeActivity.getSupportFragmentManager(), "VersionUpgradeDialog");
            }
        }
    }
}
