/*
 * Cancel-button handler for QQCommonDialog: it notifies the optional cancel callback, then closes
 * the dialog.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.base.widget.QQCommonDialog;

public final class CancelClickListener2 implements View.OnClickListener {

    public final QQCommonDialog dialog;

    public CancelClickListener2(QQCommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        QQCommonDialog.Callback2 callback = dialog.builder.params.cancelListener;
        if (callback != null) {
            callback.onClick("cancel");
        }
        // The dialog is dismissed even when no cancel callback was set.
        dialog.dismiss();
    }
}
