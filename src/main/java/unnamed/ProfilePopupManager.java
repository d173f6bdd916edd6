/*
 * Holds the state of the user profile popup, reachable through the static instance field.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorrelix.qiaoqiao.home.UserProfileActivity;

public class ProfilePopupManager {

    public static ProfilePopupManager instance;

    public PopupWindow popupWindow = null;
    public String userId;
    public UserProfileActivity activity;
    public ConstraintLayout container;

    public void dismissWithAnimation() {
        // The check reads the static instance's popup window, not this object's. The container is
        // animated and a ProfileDismissRunnable thread is started in the same step, so the thread
        // does not wait for the animation.
        if (instance.popupWindow != null) {
            ConstraintLayout constraintLayout = this.container;
            // translationY runs from its current value to the container's height, sliding it down
            // by its own height over 300 ms.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(
                    constraintLayout,
                    "translationY",
                    constraintLayout.getTranslationY(),
                    (float) this.container.getHeight());
            ofFloat.setDuration(300L);
            ofFloat.start();
            new Thread(new ProfileDismissRunnable(this)).start();
        }
    }
}
