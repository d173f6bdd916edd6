/*
 * Bridge callback that ignores its arguments. When invoked, it runs a MediaUrlUpdater for the
 * captured upload callback and media item on the publish activity's UI thread.
 */
package unnamed;

import com.facebook.react.bridge.Callback;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity.PublishUploadCallback;
import com.dorrelix.qiaoqiao.home.bean.SelectedMediaInfo;

public final class PublishCallbackInvoker implements Callback {

    public final PublishUploadCallback callback;
    public final SelectedMediaInfo mediaInfo;

    public PublishCallbackInvoker(PublishUploadCallback callback, SelectedMediaInfo mediaInfo) {
        this.callback = callback;
        this.mediaInfo = mediaInfo;
    }

    @Override
    public final void invoke(Object[] objArr) {
        this.callback.activity.runOnUiThread(new MediaUrlUpdater(this.callback, mediaInfo));
    }
}
