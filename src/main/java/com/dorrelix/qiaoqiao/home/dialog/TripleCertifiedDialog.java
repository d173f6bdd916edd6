/*
 * Shows profile completion and three certification states parsed from a JSON string. onCreate
 * wires the close icon and four buttons to listeners that take this dialog, and sets the profile
 * button from the profile key. It then passes the identity, work and education values to
 * updateStatus, which maps each status to the button's text, background and clickability.
 */
package com.dorrelix.qiaoqiao.home.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrelix.qiaoqiao.R;

import unnamed.CertifyDismissListener;
import unnamed.DismissClickListener2;
import unnamed.EducationCertifyClickListener;
import unnamed.IdentityCertifyDismissListener;
import unnamed.TripleCertifiedCloseListener;

public class TripleCertifiedDialog extends BaseDialog {
    /**
     * Must parse to a JSON object with string values for identity, work and education, since
     * updateStatus cannot take null; profile may be missing, and then it shows as not done.
     */
    public String infoJson;

    public TripleCertifiedDialog(Context context, String infoJson) {
        super(context);
        this.infoJson = infoJson;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_triple_certify;
    }

    /**
     * status must not be null, because a switch on a null String throws NullPointerException.
     * Values that match no case leave the view untouched.
     */
    public final void updateStatus(String status, TextView tv) {
        // verified and reviewing both use the completed background and disable the button,
        // differing only in text. not_verified and failed share one branch that sets the action
        // text and background but leaves clickability as the view already has it.
        switch (status) {
            case "verified":
                tv.setText("已认证");
                tv.setBackgroundResource(R.drawable.shape_button_complete_certify);
                tv.setClickable(false);
                break;

            case "reviewing":
                tv.setText("审核中");
                tv.setBackgroundResource(R.drawable.shape_button_complete_certify);
                tv.setClickable(false);
                break;
            case "not_verified":
            case "failed":
                tv.setText("去认证");
                tv.setBackgroundResource(R.drawable.shape_button_publish);
                break;
        }
    }

    @SuppressWarnings({"ConstantConditions", "SetTextI18n"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        ImageView ivClose = findViewById(R.id.certified_close_iv);
        TextView txtComplete = findViewById(R.id.certified_completed_tv);
        TextView txtIdentityCertify = findViewById(R.id.certified_id_tv);
        TextView txtWorkCertify = findViewById(R.id.certified_work_tv);
        TextView txtEducationCertify = findViewById(R.id.certified_education_tv);
        ivClose.setOnClickListener(new DismissClickListener2(this));
        txtComplete.setOnClickListener(new TripleCertifiedCloseListener(this));
        txtIdentityCertify.setOnClickListener(new IdentityCertifyDismissListener(this));
        txtWorkCertify.setOnClickListener(new CertifyDismissListener(this));
        txtEducationCertify.setOnClickListener(new EducationCertifyClickListener(this));
        // Parsed with no empty check first, so infoJson must already hold a JSON object when
        // onCreate runs.
        JSONObject json = JSON.parseObject(infoJson);
        if ("verified".equals(json.getString("profile"))) {
            txtComplete.setText("已完成");
            txtComplete.setBackgroundResource(R.drawable.shape_button_complete_certify);
            txtComplete.setClickable(false);
        } else {
            txtComplete.setText("去完善");
            txtComplete.setBackgroundResource(R.drawable.shape_button_publish);
            txtComplete.setClickable(true);
        }
        // Example: {"identity":"reviewing","work":"failed","education":"verified"} gives 审核中
        // disabled, 去认证, and 已认证 disabled.
        updateStatus(json.getString("identity"), txtIdentityCertify);
        updateStatus(json.getString("work"), txtWorkCertify);
        updateStatus(json.getString("education"), txtEducationCertify);
    }
}
