/*
 * Reads the inviter id out of the intent's params map, binds the views, wires back to a plain
 * finish and the accept button to a permission check, and only then asks for the inviter's
 * profile. remoteId has to be settled before that request, because it is pasted into the query
 * string; when the extra or its remote_id is missing, remoteId stays empty and the query goes out
 * with an empty target_id.
 */
package com.dorrelix.qiaoqiao.home.videochat;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseActivity;
import com.dorrelix.qiaoqiao.R;
import com.yanzhenjie.permission.AndPermission;

import java.util.Map;

import unnamed.ApiClient;
import unnamed.SynRequestCallback;
import unnamed.VideoChatPermissionAction3;
import unnamed.VideoChatRespCallback;
import unnamed.VideoMatchPermissionAction;

/**
 * The screen of the route "LiveChatInviteScreen" (extra "params": the route's map, with the
 * inviter as remote_id). It shows the inviter masked (video_match/user_info); accepting asks for
 * camera and microphone, then video_match/syn, and SynRequestCallback starts the call screen in
 * invite mode.
 */
public class VideoChatInviteActivity extends BaseActivity {
    public ImageView avatarView;
    public TextView nameView;
    public TextView statusView;
    /** The inviter's user id. */
    public String remoteId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat_invite);
        // The extra is cast straight to a map, so anything other than a Serializable map under
        // "params" throws here rather than falling back to the empty id.
        Map<?, ?> params = (Map<?, ?>) getIntent().getSerializableExtra("params");
        if (params != null && params.get("remote_id") != null) {
            // String.valueOf turns whatever type the map holds into text, so a numeric id such as
            // Integer 42 becomes "42".
            remoteId = String.valueOf(params.get("remote_id"));
        }
        avatarView = findViewById(R.id.video_invite_avatar_iv);
        nameView = findViewById(R.id.video_invite_user_name_tv);
        statusView = findViewById(R.id.video_invite_user_info_tv);
        findViewById(R.id.video_invite_back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.video_invite_match_tv).setOnClickListener(v -> {
            String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
            // When both are already granted, syn is requested directly and the return keeps the
            // runtime request below from also running.
            if (AndPermission.hasPermissions(this, permissions)) {
                ApiClient.getInstance().get2("video_match/syn", new SynRequestCallback(this));
                return;
            }
            // Otherwise both permissions are requested together; the granted and denied outcomes
            // go to two separate action objects.
            AndPermission.with(this).runtime().permission(permissions).onDenied(new VideoChatPermissionAction3(this)).onGranted(new VideoMatchPermissionAction(this)).start();
        });
        // Sent after every listener is set, with remoteId already resolved from the params above.
        ApiClient.getInstance().get2("video_match/user_info?target_id=" + remoteId, new VideoChatRespCallback(this));
    }
}
