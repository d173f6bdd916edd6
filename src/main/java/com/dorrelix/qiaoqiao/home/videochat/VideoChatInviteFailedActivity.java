package com.dorrelix.qiaoqiao.home.videochat;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseActivity;
import com.dorrelix.qiaoqiao.R;

/**
 * The page LiveActivity opens (request 10000) when video_match/match/specify answers 40000: the
 * invited chat can't take place. Back returns result 10004, which closes LiveActivity as well;
 * "match" returns to LiveActivity's start page to match with anyone.
 */
public class VideoChatInviteFailedActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat_invite_failed);
        View.OnClickListener back = v -> {
            setResult(10004);
            finish();
        };
        findViewById(R.id.video_invite_failed_back_iv).setOnClickListener(back);
        findViewById(R.id.video_invite_failed_back_tv).setOnClickListener(back);
        findViewById(R.id.video_invite_failed_match_tv).setOnClickListener(v -> finish());
    }
}
