package unnamed;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.dorrelix.qiaoqiao.home.PrivacyActivity;
import com.dorrelix.qiaoqiao.home.dialog.UserAgreementDialog;

/**
 * The privacy-policy link in the consent text: opens the "Privacy" screen, as AgreementSpan opens
 * the "Agreement" one.
 */
public class PrivacyAgreementSpan extends ClickableSpan {
    public final UserAgreementDialog dialog;

    public PrivacyAgreementSpan(UserAgreementDialog userAgreementDialog) {
        this.dialog = userAgreementDialog;
    }

    @Override
    public void onClick(@NonNull View view) {
        this.dialog.context.startActivity(new Intent(this.dialog.context, PrivacyActivity.class));
    }
}
