/*
 * Shows one video full screen with ExoPlayer inside a frame that can be dragged to dismiss, taking
 * the address from the "player_video_url" intent extra. onCreate builds the views and the player,
 * and picks an HTTP or a file data source from the address's URI scheme. Every touch goes to the
 * drag frame before normal dispatch. onResume adds the dismiss-drag listener to the frame's
 * listener list and resumes playback, and onPause removes it and pauses. onDestroy stops and
 * releases the player, so no other method may use it after that.
 */
package com.dorrelix.qiaoqiao.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;
import com.dorrelix.qiaoqiao.base.QQComponentActivity;
import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.base.widget.ElasticDragDismissFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CommonUtils;
import unnamed.DismissDragListener;
import unnamed.DrawableCache;
import unnamed.RotatingDrawable;

/**
 * 传入视频地址直接播放
 */
public class PlayerActivity extends QQComponentActivity {

    public String videoUrl;
    public ElasticDragDismissFrameLayout dragFrame;
    public PlayerView playerView;
    public SimpleExoPlayer player;
    public ElasticDragDismissFrameLayout.SystemBarColorListener dragListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the drag frame before any child can consume it; the return value
        // still comes only from normal dispatch.
        if(dragFrame != null) {
            dragFrame.handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.setFullScreen(this);
        setContentView(R.layout.qfpl_activity_exo_player);
        dragFrame = findViewById(R.id.drag_frame);
        dragFrame.setDragEnabled(true);

        Intent intent = getIntent();
        // A missing extra leaves videoUrl null, so the player is built but nothing is ever
        // prepared and no toast is shown.
        videoUrl = intent.getStringExtra("player_video_url");


        playerView = findViewById(R.id.player_exo_view);

        // The buffering indicator appears only while the player is set to play when ready, so it
        // stays hidden while paused in onPause.
        playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING);
        ImageView imageView = findViewById(R.id.exo_buffering);
        LruCache<Integer, Drawable> cache = DrawableCache.drawableCache;
        Context context = AppUtils.getAppContext();
        // The layout's exo_buffering image gets a RotatingDrawable built from the base module's
        // grey ring drawable, loaded through the application context.
        RotatingDrawable drawable = new RotatingDrawable(
                context.getDrawable(com.dorrelix.qiaoqiao.base.R.drawable.qqbase_bg_ring_gradient_grey_1), null);
        imageView.setImageDrawable(drawable);

        player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this))
                .setTrackSelector(new DefaultTrackSelector(this))
                .build();
        playerView.setPlayer(player);

        // A null or empty address skips preparation completely.
        if(!TextUtils.isEmpty(videoUrl)) {
            try {
                Uri uri = Uri.parse(videoUrl);
                String scheme = uri.getScheme();
                Log.d("PlayerActivity", "video url: " + videoUrl + ", scheme: " + scheme);
                DataSource.Factory factory;
                if(!TextUtils.isEmpty(scheme) && scheme.startsWith("http")) {
                    factory = new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "Player"));
                } else {
                    factory = new FileDataSource.Factory();
                }
                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory)
                        .createMediaSource(uri);
                // Play-when-ready is set before prepare so playback starts as soon as enough is
                // buffered. prepare resets the position but not the state.
                player.setPlayWhenReady(true);
                player.setRepeatMode(Player.REPEAT_MODE_OFF);
                player.prepare(mediaSource, true, false);
            } catch(Exception e) {
                e.printStackTrace();
                showToast(QQToast.simpleShort("无效的视频链接"));
            }
        }
        // The listener is created here and only added to the frame in onResume, which always
        // follows onCreate.
        dragListener = new DismissDragListener(this, this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and the reset to null make a second call harmless.
        if(player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onPause() {
        // The listener is removed on every pause, so it sits in the frame's list only while the
        // activity is resumed.
        List<ElasticDragDismissFrameLayout.DragListener> listeners = dragFrame.getDragListeners();
        if(listeners != null && listeners.size() > 0) {
            dragFrame.getDragListeners().remove(dragListener);
        }
        super.onPause();
        if(player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        // The list is created lazily because the frame may not have one yet when the first resume
        // runs.
        if(dragFrame.getDragListeners() == null) {
            dragFrame.setDragListeners(new ArrayList<>());
        }
        dragFrame.getDragListeners().add(dragListener);
        super.onResume();
        if(player != null) {
            player.setPlayWhenReady(true);
        }
    }

}
