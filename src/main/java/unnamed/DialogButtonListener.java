/*
 * Routes a dialog button click to the positive or negative callback held in a DialogInfo, choosing
 * by a kind code fixed at construction, and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrelix.qiaoqiao.base.vo.DialogInfo;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int kind;
    /**
     * Must be a DialogInfo, since both branches cast it.
     */
    public final Object info;

    public DialogButtonListener(int kind, Object info) {
        this.kind = kind;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        if (kind != 0) {
            // Any kind other than 0 or 1 throws a NullPointerException, because the code throws
            // null.
            if (kind != 1) throw null;

            DialogInfo dialogInfo = (DialogInfo) info;
            DialogInterface.OnClickListener callback = dialogInfo.getNegCallback();
            if (callback != null) {
                callback.onClick(dialog, which);
            }

            // The dialog is dismissed whether or not a callback was set.
            dialog.dismiss();
            return;
        } else {
            DialogInfo dialogInfo = (DialogInfo) info;
            DialogInterface.OnClickListener callback = dialogInfo.getPosCallback();

            if (callback != null) {
                callback.onClick(dialog, which);
            }
            dialog.dismiss();
            return;
        }
    }
}
