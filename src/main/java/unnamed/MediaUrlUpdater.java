/*
 * Runnable that marks a selected media item as failed: it clears the item's url, hands the item
 * back to the upload callback, then reports the failure.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity.PublishUploadCallback;
import com.dorrelix.qiaoqiao.home.bean.SelectedMediaInfo;

public final class MediaUrlUpdater implements Runnable {

    public final PublishUploadCallback callback;

    public final SelectedMediaInfo media;

    public MediaUrlUpdater(PublishUploadCallback callback, SelectedMediaInfo media) {
        this.callback = callback;
        this.media = media;
    }

    @Override
    public final void run() {
        media.url = "";
        // The item is dispatched before handleFailure, so the callback already holds the cleared
        // url when the failure is reported.
        callback.dispatchMediaInfo(media);
        callback.handleFailure();
    }
}
