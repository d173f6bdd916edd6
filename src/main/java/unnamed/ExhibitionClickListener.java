/*
 * Click handler that passes the tapped view to DateFemaleDialog.toggleSelection with the fixed key
 * "exhibition".
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.DateFemaleDialog;

public final class ExhibitionClickListener implements View.OnClickListener {

    public final DateFemaleDialog dialog;

    public ExhibitionClickListener(DateFemaleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.toggleSelection(view, "exhibition");
    }
}
