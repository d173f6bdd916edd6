/*
 * Handles a tap on the video chat entry. It disables the button and logs the click. If camera and
 * microphone are already granted, it requests a match sync at once; otherwise it asks for both
 * through AndPermission first.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.VideoChatEntryActivity;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class VideoChatEntryClickListener implements View.OnClickListener {
    public final VideoChatEntryActivity activity;

    public VideoChatEntryClickListener(VideoChatEntryActivity videoChatEntryActivity) {
        this.activity = videoChatEntryActivity;
    }

    @Override
    public final void onClick(View v) {
        // Blocks repeat taps. On the granted path, VideoChatMatchCallback makes the button
        // clickable again when the request ends.
        activity.actionView.setClickable(false);
        Map<String, Object> param = new HashMap<>();
        param.put("video_match.click_enter_button", "");
        // requireNonNull throws if no ApiClient instance exists, before anything is logged or
        // sent.
        Objects.requireNonNull(ApiClient.getInstance());
        ApiClient.getInstance().logVideoMatch(param);
        String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
        if (AndPermission.hasPermissions(activity, permissions)) {
            Objects.requireNonNull(ApiClient.getInstance());
            ApiClient.getInstance().get2("video_match/syn", new VideoChatMatchCallback(activity));
            return;
        }
        // The denied result and the granted result each go to their own VideoChatPermissionAction
        // handler.
        AndPermission.with(activity).runtime().permission(permissions).onDenied(new VideoChatPermissionAction(activity)).onGranted(new VideoChatPermissionAction2(activity)).start();
    }
}
