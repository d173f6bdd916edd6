package unnamed;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity.PublishUploadCallback;
import com.dorrelix.qiaoqiao.home.bean.SelectedMediaInfo;
import com.facebook.react.bridge.Callback;

/**
 * The finished upload of a publish page's file (uploadMedia's promise): the item reports with its
 * url, on the UI thread.
 */
public final class PublishSuccessCallback implements Callback {
    public final PublishUploadCallback callback;
    public final SelectedMediaInfo mediaInfo;

    public PublishSuccessCallback(PublishUploadCallback callback, SelectedMediaInfo mediaInfo) {
        this.callback = callback;
        this.mediaInfo = mediaInfo;
    }

    @Override
    public void invoke(Object... args) {
        callback.activity.runOnUiThread(() -> callback.dispatchMediaInfo(mediaInfo));
    }
}
