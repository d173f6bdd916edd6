/*
 * Click handler that declines the face-detect dialog: it reports a false continue choice and then
 * dismisses the dialog, so the choice is passed on before the dialog closes.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.FaceDetectDialog;

public final
class FaceDetectDismissListener implements View.OnClickListener {
    public final FaceDetectDialog faceDetectDialog;

    public FaceDetectDismissListener(final FaceDetectDialog faceDetectDialog) {
        this.faceDetectDialog = faceDetectDialog;
    }

    public final void onClick(final View view) {
        final FaceDetectDialog faceDetectDialog = this.faceDetectDialog;
        faceDetectDialog.reportContinueChoice(false);
        faceDetectDialog.dismiss();
    }
}
