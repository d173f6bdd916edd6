/*
 * Dialog click handler that opens IdentityCertifyScreen through AppFeatureImpl with null
 * arguments, then dismisses the CompletedInfoDialog it was built with.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.CompletedInfoDialog;

public final class CertifyDismissListener2 implements View.OnClickListener {
    public final CompletedInfoDialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppFeatureImpl.INSTANCE.openScreen("IdentityCertifyScreen", null);
        dialog.dismiss();
    }

    public CertifyDismissListener2(CompletedInfoDialog completedInfoDialog) {
        this.dialog = completedInfoDialog;
    }
}
