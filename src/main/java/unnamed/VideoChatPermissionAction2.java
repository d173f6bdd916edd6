/*
 * Permission-result action that sends a GET to "video_match/syn" with a VideoChatMatchCallback for
 * the entry activity. The argument passed to onAction is ignored.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.VideoChatEntryActivity;
import com.yanzhenjie.permission.Action;

public final class VideoChatPermissionAction2 implements Action {
    public final VideoChatEntryActivity activity;

    @Override
    public final void onAction(Object obj) {
        ApiClient.getInstance().get2("video_match/syn", new VideoChatMatchCallback(activity));
    }

    public VideoChatPermissionAction2(VideoChatEntryActivity videoChatEntryActivity) {
        this.activity = videoChatEntryActivity;
    }
}
