/*
 * Click listener that dismisses the BottomDialog given at construction, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.BottomDialog;

public final class BottomDialogDismissListener implements View.OnClickListener {
    public final BottomDialog dialog;

    public BottomDialogDismissListener(BottomDialog bottomDialog) {
        this.dialog = bottomDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
