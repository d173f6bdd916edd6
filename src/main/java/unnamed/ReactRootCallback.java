package unnamed;

import android.view.ViewGroup;

import com.facebook.react.ReactRootView;

import kotlin.jvm.functions.Function1;

/**
 * Adds a fragment's React root view to its container once React is ready. A cached root view
 * still attached to an earlier container is moved.
 */
public final class ReactRootCallback implements Function1 {
    public final ViewGroup container;

    public ReactRootCallback(ViewGroup container) {
        this.container = container;
    }

    @Override
    public final Object invoke(Object o) {
        ReactRootView rootView = (ReactRootView) o;
        if (rootView.getParent() == this.container) {
            return null;
        }
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        this.container.addView(rootView);
        return null;
    }
}
