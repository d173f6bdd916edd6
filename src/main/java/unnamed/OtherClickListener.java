/*
 * Click handler that passes the clicked view and the fixed key "other" to the dialog's
 * toggleSelection.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.DateFemaleDialog;

public final class OtherClickListener implements View.OnClickListener {

    public final DateFemaleDialog dialog;

    public OtherClickListener(DateFemaleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.toggleSelection(view, "other");
    }
}
