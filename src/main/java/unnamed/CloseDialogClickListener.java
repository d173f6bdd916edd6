/*
 * Click handler that closes a PictureCustomDialog shown over a PictureSelectorActivity and,
 * depending on the flag given at construction, also finishes that activity.
 */
package unnamed;

import android.view.View;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.dialog.PictureCustomDialog;

public final class CloseDialogClickListener implements View.OnClickListener {

    public final PictureSelectorActivity activity;

    public final PictureCustomDialog dialog;

    public final boolean finishActivity;

    public CloseDialogClickListener(PictureSelectorActivity activity, PictureCustomDialog dialog, boolean finishActivity) {
        this.activity = activity;
        this.dialog = dialog;
        this.finishActivity = finishActivity;
    }

    @Override
    public final void onClick(View view) {
        // The dismiss is skipped once the activity is already finishing, so the dialog is touched
        // only while its window is still live.
        if (!activity.isFinishing()) {
            dialog.dismiss();
        }
        if (!finishActivity) {
            activity.finish();
        }
    }
}
