/*
 * Lifecycle observer that shows each QQToast's text as a short toast through the version upgrade
 * dialog's context, and skips it when that context is null.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.dialog.VersionUpgradeDialog;

public final class ToastObserver implements Observer {

    public final VersionUpgradeDialog dialog;

    public ToastObserver(VersionUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(Object obj) {
        // Every value observed must be a QQToast, or the cast fails.
        QQToast qQToast = (QQToast) obj;
        Context context = dialog.context;
        String text = qQToast.getText();
        if (context != null) {
            ToastUtils.showToast(context, QQToast.simpleShort(text));
        }
    }
}
