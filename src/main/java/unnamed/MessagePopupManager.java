/*
 * Process-wide holder of a message popup and its layout, created lazily by getInstance.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;

import java.util.List;

public class MessagePopupManager {
    public static MessagePopupManager instance;
    public PopupWindow popupWindow = null;
    public LinearLayout popupLayout;
    public MessageActivity activity;

    public String titleText;
    public String contentText;
    public List<List<String>> items;

     public static MessagePopupManager getInstance(){
        // The first call creates the instance, and later calls return the same one.
        if (instance == null){
            instance = new MessagePopupManager();
        }
        return instance;
     }

    public void dismissPopup() {
        // Checks the shared instance's popupWindow, so popupLayout on this object must already be
        // set whenever that window exists.
        if (null != instance.popupWindow) {
            // Slides the layout from where it is now down by its own height; for example, a 600 px
            // tall layout at translationY 0 ends at 600.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(popupLayout, "translationY", popupLayout.getTranslationY()
                    , popupLayout.getHeight());
            objectAnimator.setDuration(300);
            objectAnimator.start();
            // Starts a separate thread running DelayedUiRunnable with this manager, while the 300
            // ms slide plays.
            new Thread(new DelayedUiRunnable(this)).start();
        }
    }

}
