/*
 * Confirm-button handler for the common dialog. It passes "confirm" to the builder's confirm
 * callback, if one is set, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.base.widget.QQCommonDialog;

public final class DialogConfirmClickListener implements View.OnClickListener {
    public final QQCommonDialog dialog;

    public DialogConfirmClickListener(QQCommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        QQCommonDialog.Callback2 confirmListener = dialog.builder.params.confirmListener;
        if (confirmListener != null) {
            confirmListener.onClick("confirm");
        }
        // The dialog is dismissed even when no callback is set.
        dialog.dismiss();
    }
}
