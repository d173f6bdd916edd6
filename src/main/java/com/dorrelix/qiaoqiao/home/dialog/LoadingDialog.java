/*
 * Shows a loading indicator that the user cannot dismiss. The constructor applies the
 * dialog_loading style and blocks back-key cancel. onCreate also blocks outside-tap dismissal,
 * sets the layout and has Glide load the loading_circle drawable into the image view.
 */
package com.dorrelix.qiaoqiao.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dorrelix.qiaoqiao.R;

public class LoadingDialog extends Dialog {

    public Context context;
    /**
     * Null until onCreate runs, so any caller that sets a message must wait until the dialog has
     * been created.
     */
    public TextView messageView;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.dialog_loading);
        setCancelable(false);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_loading);
        ImageView loadingImage = findViewById(R.id.image_loading);
        messageView = findViewById(R.id.tv_message);
        Glide.with(context).load(R.drawable.loading_circle).into(loadingImage);
    }
}
