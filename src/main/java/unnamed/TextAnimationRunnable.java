package unnamed;

import android.widget.TextView;

import com.dorrelix.qiaoqiao.home.UserProfileActivity;

/** Starts the label pop-in built by playTextAnimation, pivoting on the label's bottom-left corner. */
public final class TextAnimationRunnable implements Runnable {
    public final UserProfileActivity activity;
    public final TextView textView;

    public TextAnimationRunnable(UserProfileActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void run() {
        textView.setPivotX(0);
        textView.setPivotY(textView.getMeasuredHeight());
        activity.animatorSet.start();
    }
}
