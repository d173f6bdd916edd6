package com.dorrelix.qiaoqiao.home.dialog;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.BottomDialogDismissListener;
import unnamed.CommonUtils;

/**
 * Dialog whose only wired control is the dismiss icon.
 */
public class BottomDialog extends BaseDialog {

    @Override
    public int getLayoutId() {
        return 2131492952;
    }

    @SuppressWarnings({"ConstantConditions", "SetTextI18n"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog are ignored, so the dismiss icon is the explicit way to close
        // it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Applies a transparent status bar to this dialog's own window.
        CommonUtils.setTransparentStatusBar(window);
        ImageView ivDismiss = findViewById(2131296455);
        ImageView ivIcon = findViewById(2131296458);
        TextView tvTitle = findViewById(2131296459);
        TextView tvOption1 = findViewById(2131296457);
        TextView tvOption2 = findViewById(2131296456);
        TextView tvOption3 = findViewById(2131296454);

        ivDismiss.setOnClickListener(new BottomDialogDismissListener(this));
        throw null;
    }

    protected BottomDialog() {
        super(null);
    }
}
