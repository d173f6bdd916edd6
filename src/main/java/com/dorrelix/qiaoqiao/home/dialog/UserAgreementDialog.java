/*
 * Presents the user agreement consent prompt at full screen width. The agreement text resource
 * becomes a SpannableString whose two bracketed document titles carry span objects, and the agree
 * and reject views get listeners that take this dialog. withTitle switches the title and
 * description to the update texts. Neither the back key nor an outside tap dismisses the dialog.
 */
package com.dorrelix.qiaoqiao.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorrelix.qiaoqiao.BaseActivity;
import com.dorrelix.qiaoqiao.R;

import unnamed.AgreementClickListener;
import unnamed.AgreementSpan;
import unnamed.PrivacyAgreementSpan;
import unnamed.UserAgreementClickListener;

public class UserAgreementDialog extends Dialog {
    public BaseActivity activity;
    public Context context;
    public boolean withTitle;

    public UserAgreementDialog(@NonNull Context context, boolean withTitle) {
        super(context, R.style.dialog_common);
        this.context = context;
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) context;
        this.withTitle = withTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_user_argeement);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Setting the width in the window attributes after setContentView makes the dialog span
        // the full screen width.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        Resources res = context.getResources();
        TextView txtTitle = findViewById(R.id.user_agreement_title_tv);
        TextView txtTips = findViewById(R.id.user_agreement_desc_tv);
        if (withTitle) {
            txtTitle.setText(res.getString(R.string.update_user_agreement_title));
            txtTips.setText(res.getString(R.string.update_user_agreement_desc));
        }

        String tempAgreement = context.getResources().getString(R.string.user_agreement_content);
        SpannableString spannableString = new SpannableString(tempAgreement);
        AgreementSpan agreementSpan = new AgreementSpan(this);
        PrivacyAgreementSpan privacyAgreementSpan = new PrivacyAgreementSpan(this);
        // Both titles must appear in the resource text, because indexOf returns -1 when one is
        // absent and setSpan throws on a negative start. Each title is eight characters including
        // its 《》 brackets, so start + 8 ends just after the closing bracket.
        int userAgreementStart = tempAgreement.indexOf("《瞧瞧用户协议》");
        int privacyPolicyStart = tempAgreement.indexOf("《瞧瞧隐私政策》");
        spannableString.setSpan(agreementSpan, userAgreementStart, userAgreementStart + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyAgreementSpan, privacyPolicyStart, privacyPolicyStart + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTips.setText(spannableString);
        // LinkMovementMethod passes taps inside the text on to clickable spans; without it the
        // spans would show but not respond.
        txtTips.setMovementMethod(LinkMovementMethod.getInstance());

        View agreeButton = findViewById(R.id.user_agreement_agree_tv);
        agreeButton.setOnClickListener(new AgreementClickListener(this));
        View rejectButton = findViewById(R.id.user_agreement_reject_tv);
        rejectButton.setOnClickListener(new UserAgreementClickListener(this));

    }
}
