/*
 * Handles the continue choice in the face-detection dialog. It reports true to the dialog, tells
 * the dialog's publishActivity that continue was chosen, and then dismisses the dialog.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.dialog.FaceDetectDialog;

public final class FaceDetectClickListener implements android.view.View.OnClickListener {

    public final FaceDetectDialog dialog;

    public FaceDetectClickListener(FaceDetectDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(android.view.View view) {
        this.dialog.reportContinueChoice(true);
        this.dialog.publishActivity.onContinueChosen();
        this.dialog.dismiss();
    }
}
