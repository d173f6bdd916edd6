/*
 * Holds a popup window and a Handler that slides the popup's container upward and then dismisses
 * it. A MSG_MOVE_UP message starts moveUp. That method moves the container to translationY -200
 * over 300 ms and queues MSG_DISMISS for 500 ms later, so the popup closes about 200 ms after the
 * slide ends.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

public class FloatingPopup {
    @SuppressLint("StaticFieldLeak")
    public static FloatingPopup instance;
    public LinearLayout container;
    public float startX;
    public float startY;
    public float moveX;
    public float moveY;
    @Nullable
    public com.facebook.react.bridge.Callback callback;
    public PopupWindow popupWindow = null;
    public int displayDuration = 3000;
    private final int MSG_MOVE_UP = 1001;
    private final int MSG_DISMISS = 1002;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_MOVE_UP) {
                // MSG_MOVE_UP is ignored until popupWindow has been set.
                if (popupWindow != null) {
                    moveUp(container);
                }
            } else if (msg.what == MSG_DISMISS) {
                popupWindow.dismiss();
            }
        }
    };

    public final void moveUp(View view) {
        // The animation starts from the current offset, so a container that has already moved part
        // of the way continues from where it is.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), -200f);
        animator.setDuration(300);
        animator.start();
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 500);
    }

}
