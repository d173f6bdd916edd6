/*
 * Runnable that shows the message through ToastUtils on QDToast's current activity, but only when
 * that activity is an AppCompatActivity whose lifecycle is at least RESUMED. A null or
 * non-AppCompat activity, or one that is paused or stopped, drops the message.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.rnUtils.QDToast;

public final class ToastRunnable implements Runnable {
    public final QQToast message;
    public final QDToast toast;

    public ToastRunnable(QDToast qDToast, QQToast qQToast) {
        this.toast = qDToast;
        this.message = qQToast;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Activity currentActivity = this.toast.getCurrentActivity();
        if (currentActivity instanceof AppCompatActivity && ((AppCompatActivity) currentActivity).getLifecycle()
                .getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            ToastUtils.showToast(currentActivity, this.message);
        }
    }
}
