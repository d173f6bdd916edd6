/*
 * Shows the shared FloatingPopup over an activity's window once its decor view is attached,
 * passing along the given params and React Native callback. The task does nothing for an activity
 * that is not an AppCompatActivity or whose lifecycle has not yet reached CREATED.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewKt;
import androidx.lifecycle.Lifecycle;

import com.facebook.react.bridge.Callback;

import java.util.HashMap;

public final class AttachedBridgeTask
implements Runnable {
    public final Activity activity;
    public final HashMap params;
    public final Callback callback;

    public AttachedBridgeTask(Activity activity, HashMap hashMap, Callback callback) {
        this.activity = activity;
        this.params = hashMap;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (!(activity instanceof AppCompatActivity)) return;
        Lifecycle lifecycle = ((AppCompatActivity)activity).getLifecycle();
        // isAtLeast(CREATED) lets CREATED, STARTED and RESUMED pass, but rejects INITIALIZED and
        // DESTROYED.
        if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) return;
        // The popup is created lazily on first use and reused by every later run.
        if (FloatingPopup.instance == null) {
            FloatingPopup.instance = new FloatingPopup();
        }
        FloatingPopup floatingPopup = FloatingPopup.instance;
        if (!(activity instanceof Activity)) return;
        // doOnAttach runs ShowPopupFunction at once if the decor view is already attached,
        // otherwise on its next attach.
        ViewKt.doOnAttach(activity.getWindow().getDecorView(), new ShowPopupFunction(floatingPopup, activity, params, callback));
    }
}
