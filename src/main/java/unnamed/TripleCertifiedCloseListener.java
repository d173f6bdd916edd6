/*
 * Click handler that opens the profile edit screen with no arguments and then dismisses the
 * triple-certified dialog.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.TripleCertifiedDialog;

import java.util.Objects;

public final class TripleCertifiedCloseListener implements View.OnClickListener {

    public final TripleCertifiedDialog dialog;

    public final void onClick(View view) {
        Objects.requireNonNull(dialog);
        // The screen is opened before the dialog is dismissed, while the dialog is still present.
        AppFeatureImpl.INSTANCE.openScreen("ProfileEditStepScreen", null);
        dialog.dismiss();
    }

    public TripleCertifiedCloseListener(TripleCertifiedDialog tripleCertifiedDialog) {
        this.dialog = tripleCertifiedDialog;
    }
}
