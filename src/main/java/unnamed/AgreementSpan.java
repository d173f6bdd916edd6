/*
 * Makes a clickable text span that opens AgreementActivity when tapped, starting it from the
 * context held by the UserAgreementDialog given at construction.
 */
package unnamed;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.dorrelix.qiaoqiao.home.dialog.UserAgreementDialog;
import com.dorrelix.qiaoqiao.home.login.AgreementActivity;

public class AgreementSpan extends ClickableSpan {
    public final UserAgreementDialog dialog;

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        // Delegating to ClickableSpan keeps the default link colour and underline on the span's
        // text.
        super.updateDrawState(textPaint);
    }

    @Override
    public void onClick(@NonNull View view) {
        this.dialog.context.startActivity(new Intent(this.dialog.context, AgreementActivity.class));
    }

    public AgreementSpan(UserAgreementDialog userAgreementDialog) {
        this.dialog = userAgreementDialog;
    }
}
