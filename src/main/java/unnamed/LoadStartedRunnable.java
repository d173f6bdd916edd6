/*
 * Packages one load-started event as a Runnable: the constructor captures the dispatcher,
 * listener, load info and media data, and run() forwards them to the listener's onLoadStarted.
 */
package unnamed;

import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class LoadStartedRunnable implements Runnable {
    public final MediaSourceEventListener.EventDispatcher dispatcher;
    public final MediaSourceEventListener.LoadEventInfo loadEventInfo;
    public final MediaSourceEventListener listener;
    public final MediaSourceEventListener.MediaLoadData mediaLoadData;

    public LoadStartedRunnable(MediaSourceEventListener.EventDispatcher eventDispatcher, MediaSourceEventListener mediaSourceEventListener, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
        this.dispatcher = eventDispatcher;
        this.listener = mediaSourceEventListener;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void run() {
        MediaSourceEventListener mediaSourceEventListener = this.listener;
        MediaSourceEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        // The window index and media period id are read from the dispatcher's fields when run()
        // executes, not at construction.
        mediaSourceEventListener.onLoadStarted(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId, this.loadEventInfo, this.mediaLoadData);
    }
}
