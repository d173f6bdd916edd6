/*
 * Permission-result action that sends a GET to "video_match/syn" with a SynRequestCallback for the
 * invite activity. The argument passed to onAction is ignored.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.videochat.VideoChatInviteActivity;
import com.yanzhenjie.permission.Action;

public final class VideoMatchPermissionAction implements Action {
    public final VideoChatInviteActivity activity;

    @Override
    public final void onAction(Object obj) {
        ApiClient.getInstance().get2("video_match/syn", new SynRequestCallback(activity));
    }

    public VideoMatchPermissionAction(VideoChatInviteActivity videoChatInviteActivity) {
        this.activity = videoChatInviteActivity;
    }
}
