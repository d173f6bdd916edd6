package com.dorrelix.qiaoqiao.home.videochat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseActivity;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.cview.RatingView;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.VideoChatFinishCallback;
import unnamed.VideoChatFinishClickListener;
import unnamed.VideoChatFinishClickListener2;
import unnamed.VideoChatFinishClickListener3;
import unnamed.VideoChatRatingListener;

/**
 * The page LiveActivity opens (request 10001) when a video chat ends. Extras: isUnmask (1
 * unmasked, 2 still masked), targetId, matchId and, after a violation notice, isMyselfIllegal.
 * It shows the other user (the real avatar after an unmask, else the masked one) and a rating;
 * "match again" and back return result 10003, which starts a new round in LiveActivity. After an
 * unmask it also offers the private chat with that user.
 */
public class VideoChatFinishActivity extends BaseActivity {
    public static final String TAG = "VideoChatFinishActivity";

    public ImageView avatarView;
    /** The other user's nickname. */
    public TextView titleView;
    /** "age岁 · city · constellation". */
    public TextView subtitleView;
    /** LiveActivity's isUnmask: 1 unmasked, 2 masked. */
    public int unmask;
    public int targetId;
    /** The avatar shown, handed on to the chat screen. */
    public String avatarUrl;
    /** The nickname shown, handed on to the chat screen. */
    public String nickname;
    /** The stars given (0 until rated). */
    public int score;
    private String matchId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat_finish);
        unmask = getIntent().getIntExtra("isUnmask", 2);
        targetId = getIntent().getIntExtra("targetId", 0);
        matchId = getIntent().getStringExtra("matchId");
        int illegal = getIntent().getIntExtra("isMyselfIllegal", -1);

        avatarView = findViewById(R.id.video_finish_avatar_iv);
        titleView = findViewById(R.id.video_finish_user_name_tv);
        subtitleView = findViewById(R.id.video_finish_user_info_tv);
        TextView statusView = findViewById(R.id.video_finish_unmask_status_tv);
        if (illegal == 1) {
            statusView.setText("你的视频涉嫌违规，视频聊天已结束");
        } else if (illegal == 0) {
            statusView.setText("对方涉嫌违规，视频聊天已结束");
        } else {
            statusView.setText(unmask == 1 ? "揭面成功" : "未揭面，视频聊天已结束");
        }
        ((RatingView) findViewById(R.id.video_finish_rating_view)).setOnRatingChangeListener(new VideoChatRatingListener(this));
        findViewById(R.id.video_finish_back_iv).setOnClickListener(new VideoChatFinishClickListener3(this));
        findViewById(R.id.video_finish_match_tv).setOnClickListener(new VideoChatFinishClickListener(this));
        View chatView = findViewById(R.id.video_finish_chat_tv);
        chatView.setVisibility(unmask == 1 ? View.VISIBLE : View.GONE);
        chatView.setOnClickListener(new VideoChatFinishClickListener2(this));

        ApiClient.getInstance().get2("video_match/user_info?target_id=" + targetId, new VideoChatFinishCallback(this));
    }

    /** System back does what the back button does, so LiveActivity always gets its new round. */
    @Override
    public void onBackPressed() {
        new VideoChatFinishClickListener3(this).onClick(null);
    }

    /** Logs a tap on this page with the match, the other user and the stars given. */
    public void sendImpression(String button) {
        Map<String, Object> param = new HashMap<>();
        param.put("button", button);
        param.put("match_id", matchId);
        param.put("to_id", targetId);
        param.put("score", score);
        Map<String, Object> event = new HashMap<>();
        event.put("video_match.finish_page_click", param);
        ApiClient.getInstance().logVideoMatch(event);
    }

    public void reportClick(String button) {
        sendImpression(button);
    }
}
