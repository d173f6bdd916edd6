/*
 * Shows profile and identity completion state read from a JSON string. onCreate wires the close
 * icon and two action buttons to listeners that take this dialog. If the string is non-empty, it
 * parses the string and sets each button's text, background and clickability from the profile and
 * identity keys. A null or empty string leaves both buttons as the layout defines them.
 */
package com.dorrelix.qiaoqiao.home.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrelix.qiaoqiao.R;

import unnamed.CertifyDismissListener2;
import unnamed.CompletedInfoClickListener;
import unnamed.CompletedInfoCloseListener;

public class CompletedInfoDialog extends BaseDialog {

    /**
     * Raw JSON with string values under profile and identity; only the exact value verified counts
     * as done.
     */
    public String infoJson;

    public CompletedInfoDialog(Context context, String infoJson) {
        super(context);
        this.infoJson = infoJson;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_completed_info;
    }

    @SuppressWarnings({"ConstantConditions", "SetTextI18n"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);

        ImageView ivClose = findViewById(R.id.completed_close_iv);

        TextView txtUnComplete = findViewById(R.id.completed_button_tv);
        TextView txtIdentityCertification = findViewById(R.id.completed_id_certified_tv);

        ivClose.setOnClickListener(new CompletedInfoCloseListener(this));
        txtUnComplete.setOnClickListener(new CompletedInfoClickListener(this));
        txtIdentityCertification.setOnClickListener(new CertifyDismissListener2(this));

        // TextUtils.isEmpty is true for both null and an empty string, so either case skips
        // parsing and keeps the layout defaults.
        if (!TextUtils.isEmpty(infoJson)) {
            JSONObject json = JSON.parseObject(infoJson);
            // The comparison starts from the literal, so a missing key, which getString returns as
            // null, falls into the not-done branch. For example {"profile":"reviewing"} shows 去完善
            // and leaves the button clickable.
            if ("verified".equals(json.getString("profile"))) {
                txtUnComplete.setText("已完成");
                txtUnComplete.setBackgroundResource(R.drawable.shape_button_complete_certify);
                txtUnComplete.setClickable(false);
            } else {
                txtUnComplete.setText("去完善");
                txtUnComplete.setBackgroundResource(R.drawable.shape_button_publish);
                txtUnComplete.setClickable(true);
            }

            // Same rule for identity: anything but verified, a missing key included, shows 去认证 and
            // stays clickable.
            if ("verified".equals(json.getString("identity"))) {

                txtIdentityCertification.setText("已认证");
                txtIdentityCertification.setBackgroundResource(R.drawable.shape_button_complete_certify);
                txtIdentityCertification.setClickable(false);
            } else {
                txtIdentityCertification.setText("去认证");
                txtIdentityCertification.setBackgroundResource(R.drawable.shape_button_publish);
                txtIdentityCertification.setClickable(true);
            }
        }
    }
}
