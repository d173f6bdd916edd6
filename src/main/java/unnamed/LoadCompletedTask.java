/*
 * Runnable that delivers one ExoPlayer load-completed event to a single media source listener.
 * Packing the event into a task lets the notification be queued and run later.
 */
package unnamed;

import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class LoadCompletedTask implements Runnable {

    public final MediaSourceEventListener.EventDispatcher eventDispatcher;
    public final MediaSourceEventListener listener;
    public final MediaSourceEventListener.LoadEventInfo loadEventInfo;
    public final MediaSourceEventListener.MediaLoadData mediaLoadData;

    public LoadCompletedTask(MediaSourceEventListener.EventDispatcher eventDispatcher, MediaSourceEventListener mediaSourceEventListener, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
        this.eventDispatcher = eventDispatcher;
        this.listener = mediaSourceEventListener;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void run() {
        // Passes the dispatcher's window index and media period id, together with the captured
        // load info and media data, to onLoadCompleted.
        this.listener.onLoadCompleted(this.eventDispatcher.windowIndex, this.eventDispatcher.mediaPeriodId, this.loadEventInfo, this.mediaLoadData);
    }
}
