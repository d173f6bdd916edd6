/*
 * Wraps one onMediaPeriodReleased call as a Runnable, so the event for the given MediaPeriodId can
 * be handed to a thread or Handler.
 */
package unnamed;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class MediaPeriodReleasedRunnable implements Runnable {

    public final MediaSourceEventListener.EventDispatcher dispatcher;
    public final MediaSourceEventListener listener;
    public final MediaSource.MediaPeriodId mediaPeriodId;

    public MediaPeriodReleasedRunnable(MediaSourceEventListener.EventDispatcher dispatcher, MediaSourceEventListener mediaSourceEventListener, MediaSource.MediaPeriodId mediaPeriodId) {
        this.dispatcher = dispatcher;
        this.listener = mediaSourceEventListener;
        this.mediaPeriodId = mediaPeriodId;
    }

    @Override
    public final void run() {
        MediaSourceEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        // windowIndex is read from the dispatcher when the runnable runs, not when it is built, so
        // the event carries the dispatcher's value at that moment.
        this.listener.onMediaPeriodReleased(eventDispatcher.windowIndex, this.mediaPeriodId);
    }
}
