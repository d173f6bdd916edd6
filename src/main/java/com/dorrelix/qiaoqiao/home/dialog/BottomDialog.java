/*
 * Builds a dialog from the dialog_bottom layout. onCreate turns off dismissal by outside touch and
 * makes the window's status bar transparent. It then looks up the close icon, an image, a title
 * and three text views, and gives the close icon a dismiss listener that takes this dialog.
 */
package com.dorrelix.qiaoqiao.home.dialog;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import com.dorrelix.qiaoqiao.R;

import unnamed.BottomDialogDismissListener;
import unnamed.CommonUtils;

public class BottomDialog extends BaseDialog {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom;
    }

    @SuppressWarnings({"ConstantConditions", "SetTextI18n"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tap outside the window does not dismiss the dialog; the close icon's listener is wired
        // further down.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        CommonUtils.setTransparentStatusBar(window);
        ImageView ivDismiss = findViewById(R.id.common_bottom_close_iv);
        ImageView ivIcon = findViewById(R.id.common_bottom_image_iv);
        TextView tvTitle = findViewById(R.id.common_bottom_title_tv);
        TextView tvOption1 = findViewById(R.id.common_bottom_desc_tv);
        TextView tvOption2 = findViewById(R.id.common_bottom_confirm_tv);
        TextView tvOption3 = findViewById(R.id.common_bottom_cancel_tv);

        ivDismiss.setOnClickListener(new BottomDialogDismissListener(this));
        throw null;
    }

    protected BottomDialog() {
        super(null);
    }
}
