/*
 * Click handler that closes a custom dialog shown over the external picture preview screen. It
 * does so only while that activity is not finishing.
 */
package unnamed;

import android.view.View;

import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.dialog.PictureCustomDialog;

public final class ExternalPreviewDismissListener implements View.OnClickListener {
    public final PictureExternalPreviewActivity activity;
    public final PictureCustomDialog dialog;

    public ExternalPreviewDismissListener(PictureExternalPreviewActivity pictureExternalPreviewActivity, PictureCustomDialog pictureCustomDialog) {
        this.activity = pictureExternalPreviewActivity;
        this.dialog = pictureCustomDialog;
    }

    @Override
    public final void onClick(View view) {
        // Skips dismissing while the activity is tearing down, so the dialog's window is not
        // touched after its host goes away.
        if (!this.activity.isFinishing()) {
            this.dialog.dismiss();
        }
    }
}
