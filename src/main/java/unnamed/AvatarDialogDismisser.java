/*
 * Ripple-group callback that, when the ripple finishes, fades the dialog's root layout to
 * transparent and then dismisses the dialog; cancelling does nothing.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;

import com.dorrelix.qiaoqiao.animation.ChangeAvatarDialog;

public class AvatarDialogDismisser extends RippleGroup.Callback {


    public final ChangeAvatarDialog dialog;

    public AvatarDialogDismisser(ChangeAvatarDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        // The fade waits 100 ms, then takes 500 ms to reach alpha 0.
        dialog.rootLayout
                .animate()
                .setDuration(500)
                .setStartDelay(100)
                .alpha(0f)
                .start();

        // animate() returns the view's same animator, so this listener applies to the fade started
        // above.
        dialog.rootLayout.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // dialog.context must be an Activity for this cast to succeed. A destroyed
                // activity skips dismissal, and a null or already hidden dialog is left alone.
                if (((Activity)dialog.context).isDestroyed()) {
                    return;
                }
                Dialog d = dialog.dialog;
                if (d != null && d.isShowing()) {
                    d.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });

    }

    @Override
    public void onCancel() {

    }
}
