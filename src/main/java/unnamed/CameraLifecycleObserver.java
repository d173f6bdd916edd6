/*
 * Shared, stateless lifecycle observer. Its onStateChanged ignores every owner and event, so
 * registering INSTANCE reacts to nothing.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class CameraLifecycleObserver implements LifecycleEventObserver {
    public static final CameraLifecycleObserver INSTANCE = new CameraLifecycleObserver();

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
    }
}
