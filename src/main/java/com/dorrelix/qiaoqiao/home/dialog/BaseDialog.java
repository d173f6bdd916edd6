package com.dorrelix.qiaoqiao.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dorrelix.qiaoqiao.R;

/**
 * Base of the app's simple dialogs: each subclass names its layout in getLayoutId(), which is set
 * as the content before the subclass's onCreate looks up its views.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.dialog_common);
    }

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }
}
