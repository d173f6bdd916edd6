/*
 * Click listener that keeps the dialog it was built with and dismisses it on any click of the view
 * it is set on.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.CompletedInfoDialog;

/**
 * The close icon of CompletedInfoDialog: dismisses it.
 */
public final class CompletedInfoCloseListener implements View.OnClickListener {
    public final CompletedInfoDialog dialog;

    public CompletedInfoCloseListener(CompletedInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
