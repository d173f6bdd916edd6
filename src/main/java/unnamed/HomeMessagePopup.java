package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;

/**
 * Holds one shared popup, reached through getInstance.
 */
public class HomeMessagePopup {
    public static HomeMessagePopup mHomeMessagePopup;
    public PopupWindow mPopup = null;
    public LinearLayout ll_home_message_popup_show;
    public MessageActivity mMessageActivity;

    public String mTag;
    public String mTitle;
    public String mSubTitle;

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static HomeMessagePopup getInstance() {
        if (mHomeMessagePopup == null) {
            mHomeMessagePopup = new HomeMessagePopup();
        }
        return mHomeMessagePopup;
    }

    public void hidePopup() {
        // Checks the popup of the shared instance, not of this object.
        if (mHomeMessagePopup.mPopup != null) {
            View target = ll_home_message_popup_show;
            // Slides the panel from its current offset down by its own height. For example, a
            // height of 400 ends 400 px below its layout position.
            ObjectAnimator anim = ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY(), target.getHeight());
            anim.setDuration(300);
            anim.start();

            new Thread(new DelayedUiRunnable2(this)).start();
        }

    }
}
