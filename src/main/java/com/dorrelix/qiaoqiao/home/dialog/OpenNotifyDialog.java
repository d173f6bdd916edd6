/*
 * Builds its whole layout in code in the constructor: a vertical, horizontally centered column of
 * three TextViews, where the two action rows are wired to listeners that receive this dialog. No
 * layout resource is inflated, so the view tree exists as soon as the dialog is constructed.
 */
package com.dorrelix.qiaoqiao.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import unnamed.CommonUtils;
import unnamed.NewMessageNotifyClickListener;
import unnamed.OpenNotifyDismissListener;

/**
 * Asks to turn notifications on (shown by the message list while they are off): "去开启" opens
 * the app's notification settings, "取消" closes.
 */
public class OpenNotifyDialog extends Dialog {

    public OpenNotifyDialog(@NonNull Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // The 20dp value is converted to pixels once and reused three ways: as the border, as the
        // gap above the open row and, halved, as the gap above the cancel row.
        int padding = CommonUtils.dpToPx(context, 20f);
        root.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(context);
        message.setText("打开通知，不错过新消息");
        root.addView(message);

        TextView open = new TextView(context);
        open.setText("去开启");
        open.setPadding(0, padding, 0, 0);
        open.setOnClickListener(new NewMessageNotifyClickListener(this));
        root.addView(open);

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(0, padding / 2, 0, 0);
        cancel.setOnClickListener(new OpenNotifyDismissListener(this));
        root.addView(cancel);

        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
