/*
 * Click handler that closes a picture-selector dialog, but only while its host activity is still
 * alive.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.luck.picture.lib.PictureBaseActivity;
import com.luck.picture.lib.dialog.PictureCustomDialog;

public final class DialogDismissListener implements View.OnClickListener {
    public final PictureBaseActivity activity;
    public final PictureCustomDialog dialog;

    public DialogDismissListener(PictureBaseActivity activity, PictureCustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Once the activity is finishing, dismissal is skipped and the dialog goes with the
        // activity's window.
        if (!activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
