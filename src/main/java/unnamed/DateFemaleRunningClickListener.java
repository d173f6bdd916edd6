/*
 * Click handler that asks the date-female dialog to toggle the fixed "running" option for the
 * clicked view.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.DateFemaleDialog;

public final class DateFemaleRunningClickListener implements View.OnClickListener {

    public final DateFemaleDialog dialog;

    public DateFemaleRunningClickListener(DateFemaleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.toggleSelection(view, "running");
    }
}
