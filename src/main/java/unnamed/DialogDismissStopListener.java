/*
 * When PictureSelectorActivity's audio dialog is dismissed, this cancels the activity's pending
 * mRunnable. It then schedules stop(tag) 30 ms later and closes audioDialog if it is still
 * showing.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

import com.luck.picture.lib.PictureSelectorActivity;

public final class DialogDismissStopListener implements DialogInterface.OnDismissListener {

    public final PictureSelectorActivity activity;
    public final String tag;

    public DialogDismissStopListener(PictureSelectorActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        PictureSelectorActivity activity = this.activity;
        String str = this.tag;
        if (activity.mHandler != null) {
            // Removing mRunnable first keeps the pending callback from firing after the dismiss.
            activity.mHandler.removeCallbacks(activity.mRunnable);
        }
        // The new Handler binds to the current thread's looper, so stop runs on the thread that
        // received the dismiss.
        new Handler().postDelayed(() -> activity.stop(str), 30L);
        try {
            if (activity.audioDialog != null && activity.audioDialog.isShowing()) {
                activity.audioDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
