/*
 * Click handler for the completed-info dialog. It opens the ProfileEditStepScreen and then
 * dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.CompletedInfoDialog;

public final class CompletedInfoClickListener implements View.OnClickListener {
    public final CompletedInfoDialog dialog;

    public CompletedInfoClickListener(CompletedInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The screen is opened with null as its argument.
        AppFeatureImpl.INSTANCE.openScreen("ProfileEditStepScreen", null);
        dialog.dismiss();
    }
}
