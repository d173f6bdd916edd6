// Stand-in for AndPermission's task.WaitDialog, which the served com.yanzhenjie.permission:x 2.0.1 lacks:
// a plain dialog with a spinning progress bar.
package com.yanzhenjie.permission.task;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class WaitDialog extends Dialog {
    public WaitDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
