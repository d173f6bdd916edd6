package unnamed;

import android.view.animation.Animation;

import com.dorrelix.qiaoqiao.animation.ChangeAvatarDialog;

/**
 * End of ChangeAvatarDialog's slide-in: the cover avatars fade away over the origin ones, then the
 * dialog fades out (as it faded in, 400 ms) and is dismissed.
 */
public final class DialogAnimationListener implements Animation.AnimationListener {
    public final ChangeAvatarDialog dialog;

    public DialogAnimationListener(ChangeAvatarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.leftCoverImage.animate().setDuration(500).alpha(0f).start();
        dialog.rightCoverImage.animate().setDuration(500).alpha(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                dialog.rootLayout.animate().setDuration(400).alpha(0f).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }).start();
            }
        }).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
