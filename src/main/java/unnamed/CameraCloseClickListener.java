/*
 * Click handler for a dialog shown by the custom camera activity: it dismisses the dialog if the
 * activity is still alive, then finishes the activity.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.luck.picture.lib.PictureCustomCameraActivity;
import com.luck.picture.lib.dialog.PictureCustomDialog;

public final class CameraCloseClickListener implements View.OnClickListener
{
    public final PictureCustomCameraActivity cameraActivity;
    public final PictureCustomDialog dialog;
    
    public CameraCloseClickListener(final PictureCustomCameraActivity cameraActivity, final PictureCustomDialog dialog) {
        this.cameraActivity = cameraActivity;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        // The dismiss is skipped once the activity is already finishing, but finish is still
        // called in both cases.
        if (!cameraActivity.isFinishing()) {
            dialog.dismiss();
        }
        cameraActivity.finish();
    }
}
