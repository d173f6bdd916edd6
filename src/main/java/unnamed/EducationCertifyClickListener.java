package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.TripleCertifiedDialog;

/**
 * The education button of TripleCertifiedDialog: opens the education certification screen, then
 * dismisses the dialog (as the identity and work buttons do).
 */
public final class EducationCertifyClickListener implements View.OnClickListener {
    public final TripleCertifiedDialog dialog;

    public EducationCertifyClickListener(TripleCertifiedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppFeatureImpl.INSTANCE.openScreen("AcademicCertifyScreen", null);
        dialog.dismiss();
    }
}
