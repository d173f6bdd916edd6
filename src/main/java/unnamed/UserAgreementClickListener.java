/*
 * Dismisses the agreement dialog; then, if the dialog holds an activity, finishes it, finishes all
 * activities through MainApplication and ends the process with System.exit(0). With no activity
 * only the dismissal happens.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.dorrelix.qiaoqiao.MainApplication;
import com.dorrelix.qiaoqiao.home.dialog.UserAgreementDialog;

public final class UserAgreementClickListener implements View.OnClickListener {
    public final UserAgreementDialog dialog;

    public UserAgreementClickListener(UserAgreementDialog userAgreementDialog) {
        this.dialog = userAgreementDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        Activity activity = dialog.activity;
        if (activity != null) {
            activity.finish();
            MainApplication.getInstance().finishAllActivities();
            System.exit(0);
        }
    }
}
