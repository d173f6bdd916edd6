/*
 * Click handler that dismisses the given PictureCustomDialog, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.luck.picture.lib.dialog.PictureCustomDialog;

public final class DismissClickListener implements View.OnClickListener  {
    public final PictureCustomDialog dialog;
    public DismissClickListener(PictureCustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
