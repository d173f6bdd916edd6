/*
 * Delivers one ExoPlayer downstream-format-changed callback to a single listener. It pairs the
 * captured MediaLoadData with the window index and media period id taken from the dispatcher.
 */
package unnamed;

import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class DownstreamFormatChangedRunnable implements Runnable {

    public final MediaSourceEventListener.EventDispatcher dispatcher;

    public final MediaSourceEventListener listener;

    public final MediaSourceEventListener.MediaLoadData mediaLoadData;

    public DownstreamFormatChangedRunnable(MediaSourceEventListener.EventDispatcher eventDispatcher, MediaSourceEventListener mediaSourceEventListener, MediaSourceEventListener.MediaLoadData mediaLoadData) {
        this.dispatcher = eventDispatcher;
        this.listener = mediaSourceEventListener;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void run() {
        MediaSourceEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        // The dispatcher's windowIndex and mediaPeriodId are read when run executes, not when the
        // runnable is built.
        this.listener.onDownstreamFormatChanged(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId, this.mediaLoadData);
    }
}
