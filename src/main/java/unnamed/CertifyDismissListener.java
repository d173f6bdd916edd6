/*
 * Click handler that opens the WorkCertifyScreen screen through AppFeatureImpl with no arguments
 * and then dismisses the TripleCertifiedDialog it was built with.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.TripleCertifiedDialog;

public final class CertifyDismissListener implements View.OnClickListener {

    public final TripleCertifiedDialog dialog;

    public CertifyDismissListener(TripleCertifiedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AppFeatureImpl.INSTANCE.openScreen("WorkCertifyScreen", null);
        dialog.dismiss();
    }
}
