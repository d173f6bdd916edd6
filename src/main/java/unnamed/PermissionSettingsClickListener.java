/*
 * Handles a click on the permission dialog's settings button: it closes the dialog, opens this
 * app's system details settings, and marks the activity as having gone to settings.
 */
package unnamed;

import android.view.View;

import com.luck.picture.lib.PictureCustomCameraActivity;
import com.luck.picture.lib.dialog.PictureCustomDialog;
import com.luck.picture.lib.permissions.PermissionChecker;

public final class PermissionSettingsClickListener implements View.OnClickListener {
    public final PictureCustomCameraActivity activity;
    public final PictureCustomDialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PictureCustomCameraActivity activity = this.activity;
        PictureCustomDialog dialog = this.dialog;
        // Dismissal is skipped while the activity is finishing, but settings still open and the
        // flag is still set.
        if (!activity.isFinishing()) {
            dialog.dismiss();
        }
        PermissionChecker.launchAppDetailsSettings(activity.getContext());
        activity.isEnterSetting = true;
    }

    public PermissionSettingsClickListener(PictureCustomCameraActivity pictureCustomCameraActivity, PictureCustomDialog pictureCustomDialog) {
        this.activity = pictureCustomCameraActivity;
        this.dialog = pictureCustomDialog;
    }
}
