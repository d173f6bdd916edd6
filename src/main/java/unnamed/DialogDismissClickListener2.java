/*
 * Click listener that dismisses the DateFemaleDialog it was built with; the clicked view is
 * ignored.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.DateFemaleDialog;

public final class DialogDismissClickListener2
implements View.OnClickListener {
    public final DateFemaleDialog dialog;

    public DialogDismissClickListener2(DateFemaleDialog dateFemaleDialog) {
        this.dialog = dateFemaleDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
