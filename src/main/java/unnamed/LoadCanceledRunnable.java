/*
 * Delivers one load-cancelled event when run. The listener's onLoadCanceled receives the
 * dispatcher's window index and media period id, together with the load info and media data given
 * at construction, so the call can be handed around as a Runnable.
 */
package unnamed;

import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class LoadCanceledRunnable implements Runnable {
    public final MediaSourceEventListener.EventDispatcher dispatcher;
    public final MediaSourceEventListener listener;
    public final MediaSourceEventListener.LoadEventInfo loadInfo;
    public final MediaSourceEventListener.MediaLoadData loadData;

    @Override public final void run() {
        MediaSourceEventListener.EventDispatcher dispatcher = this.dispatcher;
        MediaSourceEventListener listener = this.listener;
        MediaSourceEventListener.LoadEventInfo loadInfo = this.loadInfo;
        MediaSourceEventListener.MediaLoadData loadData = this.loadData;
        listener.onLoadCanceled(dispatcher.windowIndex, dispatcher.mediaPeriodId, loadInfo, loadData);
    }

    /**
     * Values are stored as given; run reads them on each call, so running twice sends the same
     * event twice.
     */
    public LoadCanceledRunnable(MediaSourceEventListener.EventDispatcher dispatcher, MediaSourceEventListener listener,
            MediaSourceEventListener.LoadEventInfo loadInfo, MediaSourceEventListener.MediaLoadData loadData) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.loadInfo = loadInfo;
        this.loadData = loadData;
    }
}
