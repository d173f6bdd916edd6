/*
 * Click handler that toggles the "low_tea" option in the date dialog. It passes the clicked view
 * along with that key.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.DateFemaleDialog;

public final class LowTeaClickListener implements View.OnClickListener {

    public final DateFemaleDialog dialog;

    public LowTeaClickListener(DateFemaleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.toggleSelection(view, "low_tea");
    }
}
