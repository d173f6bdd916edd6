/*
 * Stored call that reports an upstream discard to one ExoPlayer media source listener. run()
 * passes the dispatcher's window index, together with the stored period id and load data, to
 * onUpstreamDiscarded. Building the task only keeps references, and nothing reaches the listener
 * until run() is called, for example by an executor or handler.
 */
package unnamed;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class UpstreamDiscardTask implements Runnable {
    public final MediaSourceEventListener.EventDispatcher eventDispatcher;
    public final MediaSourceEventListener listener;
    public final MediaSource.MediaPeriodId mediaPeriodId;
    public final MediaSourceEventListener.MediaLoadData mediaLoadData;

    public UpstreamDiscardTask(MediaSourceEventListener.EventDispatcher eventDispatcher2, MediaSourceEventListener listener2, MediaSource.MediaPeriodId mediaPeriodId2, MediaSourceEventListener.MediaLoadData mediaLoadData2) {
        this.eventDispatcher = eventDispatcher2;
        this.listener = listener2;
        this.mediaPeriodId = mediaPeriodId2;
        this.mediaLoadData = mediaLoadData2;
    }

    @Override
    public final void run() {
        MediaSourceEventListener.EventDispatcher eventDispatcher2 = this.eventDispatcher;
        this.listener.onUpstreamDiscarded(eventDispatcher2.windowIndex, this.mediaPeriodId, this.mediaLoadData);
    }
}
