/*
 * Click handler for one option in a date dialog. It toggles the clicked view's selection under the
 * key "dining", passing the view so the dialog can update it.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.DateFemaleDialog;

public final class DiningClickListener implements View.OnClickListener {
    public final DateFemaleDialog dialog;

    @Override
    public final void onClick(View view) {
        DateFemaleDialog dateFemaleDialog = this.dialog;
        dateFemaleDialog.toggleSelection(view, "dining");
    }

    public DiningClickListener(DateFemaleDialog dateFemaleDialog) {
        this.dialog = dateFemaleDialog;
    }
}
