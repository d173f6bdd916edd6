/*
 * ExoPlayer dispatcher event that carries one DRM exception. sendTo casts each listener to
 * DefaultDrmSessionEventListener, so any other listener type throws ClassCastException, and then
 * calls onDrmSessionManagerError.
 */
package unnamed;

import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener;
import com.google.android.exoplayer2.util.EventDispatcher;

public final class DrmErrorEvent implements EventDispatcher.Event {
    public final Exception error;

    @Override // com.google.android.exoplayer2.util.EventDispatcher.Event
    public final void sendTo(Object obj) {
        ((DefaultDrmSessionEventListener) obj).onDrmSessionManagerError(this.error);
    }

    public DrmErrorEvent(Exception exc) {
        this.error = exc;
    }
}
