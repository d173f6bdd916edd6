/*
 * Touch listener on the FloatingPopup that tells an upward swipe from a tap, keeping its
 * coordinates in the popup's startX, startY, moveX and moveY fields.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.Callback;

public final class SwipeTouchListener implements View.OnTouchListener {

    public final FloatingPopup owner;

    public SwipeTouchListener(FloatingPopup owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP are handled; all other actions are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                {
                    // startX holds getY() and startY holds getX(); ACTION_UP fills moveX and moveY
                    // the same way, so each comparison stays on one axis.
                    owner.startX = event.getY();
                    owner.startY = event.getX();
                    break;
                }
            case MotionEvent.ACTION_UP:
                {
                    owner.moveX = event.getY();
                    owner.moveY = event.getX();
                    float startX = owner.startX;
                    float moveX = owner.moveX;
                    // A drop of more than 50 in the value kept in startX, e.g. 400 down and 340 up
                    // giving 60, moves the container up.
                    if ((startX - moveX) > 50f) {
                        owner.moveUp(owner.container);
                    }
                    // A tap moves under 5 on both axes and so can never also be a swipe; it sends
                    // message 1001 and invokes the shared pending callback once, clearing it so
                    // later taps skip it.
                    if (Math.abs(owner.moveX - owner.startX) < 5f && Math.abs(owner.moveY - owner.startY) < 5f) {
                        owner.handler.sendEmptyMessage(1001);
                        Callback callback = FloatingPopup.instance.callback;
                        if (callback != null) {
                            callback.invoke();
                            FloatingPopup.instance.callback = null;
                        }
                    }
                }
        }
        // Returning true for every action keeps delivering the rest of the gesture here.
        return true;
    }
}
