/*
 * Opens the video chat entry screen. After inflating its layout, it logs one event that carries
 * the intent's "source" extra through the shared ApiClient. It then pushes the root view below the
 * status bar and attaches click listeners to the close view and the action view. Each listener
 * receives this activity, and the action view is also kept in a public field. All of this runs in
 * onCreate, so the event is logged again every time the activity is recreated.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseActivity;
import com.dorrelix.qiaoqiao.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.ApiClient;
import unnamed.CloseClickListener;
import unnamed.StatusBarUtils;
import unnamed.StringHelper;
import unnamed.VideoChatEntryClickListener;

public class VideoChatEntryActivity extends BaseActivity {
    public TextView actionView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_video_chat_entry);

        // Null when the intent has no "source" extra, and passed to mapOfPairs as it is.
        String source = getIntent().getStringExtra("source");

        Map<String, Object> event = new HashMap<>();
        event.put("paris_find_frame_list.list", StringHelper.mapOfPairs("categoryid", "masked_video", "source", source));
        // Fails fast with NullPointerException when no ApiClient instance exists.
        Objects.requireNonNull(ApiClient.getInstance());
        ApiClient.getInstance().logVideoMatch(event);

        RelativeLayout rootLayout = findViewById(R.id.video_chat_root_view);
        // The constructor chosen takes the static ViewGroup.LayoutParams type, so only width and
        // height carry over. The margins are all set on the next line: top to the status bar
        // height, the rest to zero.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(rootLayout.getLayoutParams());
        rootParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        rootLayout.setLayoutParams(rootParams);

        findViewById(R.id.video_chat_entry_close).setOnClickListener(new CloseClickListener(this));

        actionView = findViewById(R.id.video_chat_entry_action);
        actionView.setOnClickListener(new VideoChatEntryClickListener(this));
    }
}
