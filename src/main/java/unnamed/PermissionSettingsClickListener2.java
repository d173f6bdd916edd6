/*
 * Click handler on the permission dialog that closes the dialog, opens the app's system details
 * settings page and marks the activity as having gone to settings.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.dialog.PictureCustomDialog;
import com.luck.picture.lib.permissions.PermissionChecker;

public final class PermissionSettingsClickListener2 implements View.OnClickListener {

    public final PictureSelectorActivity activity;

    public final PictureCustomDialog dialog;

    public PermissionSettingsClickListener2(PictureSelectorActivity pictureSelectorActivity, PictureCustomDialog pictureCustomDialog) {
        this.activity = pictureSelectorActivity;
        this.dialog = pictureCustomDialog;
    }

    @Override
    public final void onClick(View view) {
        PictureSelectorActivity pictureSelectorActivity = this.activity;
        Dialog dialog = this.dialog;
        // Dismissal is skipped while the activity is finishing, but the settings page still opens.
        if (!pictureSelectorActivity.isFinishing()) {
            dialog.dismiss();
        }
        PermissionChecker.launchAppDetailsSettings(pictureSelectorActivity.getContext());
        // The flag is set after the settings launch is requested.
        pictureSelectorActivity.isEnterSetting = true;
    }
}
