/*
 * Runnable that tells one MediaSourceEventListener that a media period was created. It passes the
 * dispatcher's window index and the period id captured at construction.
 */
package unnamed;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class MediaPeriodCreatedRunnable implements Runnable {

    public final MediaSourceEventListener.EventDispatcher eventDispatcher;

    public final MediaSourceEventListener listener;

    public final MediaSource.MediaPeriodId mediaPeriodId;

    public MediaPeriodCreatedRunnable(MediaSourceEventListener.EventDispatcher eventDispatcher, MediaSourceEventListener listener, MediaSource.MediaPeriodId mediaPeriodId) {
        this.eventDispatcher = eventDispatcher;
        this.listener = listener;
        this.mediaPeriodId = mediaPeriodId;
    }

    @Override
    public final void run() {
        // windowIndex is read from the dispatcher when run executes, not when the runnable is
        // built.
        listener.onMediaPeriodCreated(eventDispatcher.windowIndex, mediaPeriodId);
    }
}
