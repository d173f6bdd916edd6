/*
 * EventDispatcher event that reports one captured MissingSchemeDataException through
 * onDrmSessionManagerError to each listener it is sent to.
 */
package unnamed;

import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.util.EventDispatcher;

public final class DrmSessionErrorEvent implements EventDispatcher.Event {

    public final DefaultDrmSessionManager.MissingSchemeDataException exception;

    public DrmSessionErrorEvent(DefaultDrmSessionManager.MissingSchemeDataException missingSchemeDataException) {
        this.exception = missingSchemeDataException;
    }

    @Override
    public final void sendTo(Object obj) {
        // The receiver is cast to DefaultDrmSessionEventListener, so an object of any other type
        // fails with ClassCastException.
        DefaultDrmSessionManager.MissingSchemeDataException missingSchemeDataException = this.exception;
        String str = DefaultDrmSessionManager.PLAYREADY_CUSTOM_DATA_KEY;
        ((DefaultDrmSessionEventListener) obj).onDrmSessionManagerError(missingSchemeDataException);
    }
}
