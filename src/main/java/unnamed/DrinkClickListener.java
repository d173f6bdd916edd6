/*
 * Click handler that forwards the clicked view to the dialog's selection toggle under the "drink"
 * key.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.DateFemaleDialog;

public final class DrinkClickListener implements View.OnClickListener {
    public final DateFemaleDialog dialog;

    public DrinkClickListener(DateFemaleDialog dateFemaleDialog) {
        this.dialog = dateFemaleDialog;
    }

    @Override
    public final void onClick(View view) {
        // The view is passed through so the dialog can toggle that view's selected state.
        this.dialog.toggleSelection(view, "drink");
    }
}
