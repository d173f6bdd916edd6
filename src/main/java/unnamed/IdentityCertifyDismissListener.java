/*
 * Click handler on the certification dialog that opens "IdentityCertifyScreen" with no arguments
 * through AppFeatureImpl and then closes the dialog.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.TripleCertifiedDialog;

public final class IdentityCertifyDismissListener implements View.OnClickListener {
    public final TripleCertifiedDialog dialog;

    public IdentityCertifyDismissListener(TripleCertifiedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Navigation is requested before the dismiss, so the screen opens even though the dialog
        // goes away.
        AppFeatureImpl.INSTANCE.openScreen("IdentityCertifyScreen", null);
        this.dialog.dismiss();
    }
}
