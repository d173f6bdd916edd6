/*
 * Lazily created shared holder for a message popup panel and the session it refers to. hidePopup
 * slides the panel down by its own height over 300 ms and starts a thread that runs
 * DelayedUiRunnable2 for the follow-up work.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;

public class HomeMessagePopup {
    public static HomeMessagePopup instance;
    public PopupWindow popupWindow = null;
    public LinearLayout panel;
    public MessageActivity messageActivity;

    public String sessionType;
    public String sessionData;
    public String targetId;

    public static HomeMessagePopup getInstance() {
        if (instance == null) {
            instance = new HomeMessagePopup();
        }
        return instance;
    }

    public void hidePopup() {
        // The check reads the shared instance's popupWindow, while the animation uses this
        // object's panel.
        if (instance.popupWindow != null) {
            View target = panel;
            ObjectAnimator anim = ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY(), target.getHeight());
            anim.setDuration(300);
            anim.start();

            new Thread(new DelayedUiRunnable2(this)).start();
        }

    }
}
