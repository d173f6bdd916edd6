/*
 * A dialog using the EnterHomeDialogStyle theme that shows the video match info layout; its got_it
 * view gets a CloseClickListener2 built with this dialog instance.
 */
package com.dorrelix.qiaoqiao.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dorrelix.qiaoqiao.R;

import unnamed.CloseClickListener2;

public class VideoMatchInfoDialog extends Dialog {
    public VideoMatchInfoDialog(@NonNull Context context) {
        super(context, R.style.EnterHomeDialogStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findViewById, or got_it would not be found.
        setContentView(R.layout.dialog_video_match_info);
        findViewById(R.id.got_it).setOnClickListener(new CloseClickListener2(this));
    }
}
