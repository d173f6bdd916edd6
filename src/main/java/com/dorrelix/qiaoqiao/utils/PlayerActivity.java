/*
 * Plays one video from a URL string passed in the launching intent, looping it without end.
 * onCreate builds the player, attaches it to the view, then prepares a progressive media source
 * from that URL. onResume and onPause start and halt playback. onDestroy releases the player and
 * clears the field, which the other hooks check for null.
 */
package com.dorrelix.qiaoqiao.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;
import com.dorrelix.qiaoqiao.BaseActivity;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.base.vo.QQToast;

public class PlayerActivity extends BaseActivity {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public SimpleExoPlayer player;
    public PlayerView playerView;
    public String url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // If the extra is missing or empty, the player is still built and attached but never
        // prepared, so the view shows an empty player.
        url = getIntent().getStringExtra("KEY_URL");
        playerView = findViewById(R.id.exoPlayView);

        player = new SimpleExoPlayer.Builder(PlayerActivity.this,
            new DefaultRenderersFactory(PlayerActivity.this))
            .setTrackSelector(new DefaultTrackSelector(PlayerActivity.this))
            .build();

        playerView.setPlayer(player);

        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);

                DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory(
                    Util.getUserAgent(PlayerActivity.this, "Player"));
                // Local files are read directly instead of over HTTP
                if (url.startsWith("file")) {
                    // The check is a plain prefix match on the raw string, so any URL beginning
                    // with those four letters goes through file reads.
                    dataSourceFactory = new FileDataSource.Factory();
                }
                ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
                    dataSourceFactory).createMediaSource(uri);

                player.setPlayWhenReady(true);
                // With a single source, repeat-all restarts the same video each time it ends.
                player.setRepeatMode(ExoPlayer.REPEAT_MODE_ALL);
                // The true flag resets the position so playback starts from the beginning.
                player.prepare(videoSource, true, false);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(QQToast.simpleShort("无效的视频链接"));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Every pause halts playback, and resume starts it again; the player is only ever
        // built in onCreate and is released in onDestroy.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            // Release comes before super.onDestroy, and nulling the field makes later null checks
            // skip the released player.
            player.release();
            player = null;
        }
        super.onDestroy();
    }

}
