/*
 * Runs the native login screen: a looping background video from the asset login.mp4 drawn on a
 * SurfaceView, a volume toggle, user agreement dialogs and a request to meta/policy. Listener
 * objects built with this share its public fields. startVideo builds a MediaPlayer only once a
 * surface holder is set and no player exists; stopVideo releases the player and closes the asset
 * descriptor, so the next resume can build a fresh one.
 */
package com.dorrelix.qiaoqiao.home.login;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseActivity;
import com.dorrelix.qiaoqiao.MainApplication;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.dialog.UserAgreementDialog;
import com.dorrelix.qiaoqiao.utils.CommonTools;

import java.io.IOException;

import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.LoginPlayerErrorListener;
import unnamed.LoginPlayerListener;
import unnamed.LoginSurfaceCallback;
import unnamed.LoginAgreementCallback;
import unnamed.VolumeButtonClickListener;

public class LoginActivity extends BaseActivity {

    /**
     * Set by startVideo from the saved VOLUME_IS_TURNON value; public like the fields below so the
     * listener classes holding this can reach them.
     */
    public boolean volumeOn = true;
    /**
     * Cleared by stopVideo whenever it releases the player.
     */
    public boolean playing = false;
    public boolean mediaReady = false;
    public TextView volumeButton;
    /**
     * Null means no player: startVideo creates one only while this is null, and stopVideo sets it
     * back to null after release.
     */
    public MediaPlayer mediaPlayer;
    // 由 surface 回调设置
    @Nullable
    public SurfaceHolder surfaceHolder;
    /**
     * Stays open while the player reads the asset and is closed by stopVideo.
     */
    public AssetFileDescriptor videoDescriptor;

    // 登录模块
    public void enterApp(View view){
        // Opens AuthPhoneActivity without finishing this activity.
        startActivity(new Intent(this,AuthPhoneActivity.class));
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Ends the whole process after the default back handling has run.
        System.exit(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy.
        MainApplication.getInstance().activities.add(this);
        setContentView(R.layout.activity_login);
        // 初始化音量控制
        volumeButton = findViewById(R.id.volume_btn);
        volumeButton.setOnClickListener(new VolumeButtonClickListener(this));
        // 视频surfaceView
        SurfaceView surfaceView = findViewById(R.id.login_video_view);
        surfaceView.getHolder().addCallback(new LoginSurfaceCallback(this));
        // 初始化协议
        if (CommonTools.getSPParams(this,"USER_AGREEMENT").equals("")){
            new UserAgreementDialog(this,false).show();
        }else{
            sendStringEvent(reactContext, "AgreementAccepted","");
            if (!TextUtils.isEmpty(CommonTools.getSPParams(this,"IS_UPDATE_AGREEMENT")) && !AppConfig.agreementShown){
                new UserAgreementDialog(this,true).show();
            }
        }
        // Sent on every creation, whichever agreement branch ran.
        ApiClient.getInstance().getPublic("meta/policy",new LoginAgreementCallback(this));
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        MainApplication.getInstance().activities.remove(this);
    }

    @Override
    public boolean isTokenHandlingEnabled(){
        return false;
    }

    @Override
    public void onPause(){
        super.onPause();
        // From API 24 a paused activity can stay visible in multi-window mode, so there the video
        // stops only in onStop.
        boolean isApi24 = Build.VERSION.SDK_INT >= 24;
        if (!isApi24){
            stopVideo();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on every resume; startVideo returns at once when no surface is set or a player
        // already exists.
        startVideo();
    }

    @Override
    public void onStop(){
        super.onStop();
        boolean isApi24 = Build.VERSION.SDK_INT >= 24;
        if (isApi24){
            stopVideo();
        }
    }

    public final void startVideo(){
        try{
            if (surfaceHolder == null) {
                return;
            }
            // A player already exists, so a repeated call creates nothing.
            if (mediaPlayer != null) {
                return;
            }
            mediaPlayer = new MediaPlayer();
            videoDescriptor = this.getAssets().openFd("login.mp4");
            // The offset and length limit reading to the bytes of login.mp4 within the descriptor
            // that openFd returns.
            mediaPlayer.setDataSource(videoDescriptor.getFileDescriptor(),videoDescriptor.getStartOffset(),videoDescriptor.getLength());
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            // 音量设置
            String sound = CommonTools.getSPParams(this,"VOLUME_IS_TURNON");
            // Example: a saved "true" gives volume 1,1, ic_login_volume_off and volumeOn true; any
            // other value, including empty, mutes and shows ic_login_volume_on.
            if (!"true".equals(sound)) {
                mediaPlayer.setVolume(0,0);
                volumeButton.setBackgroundResource(R.mipmap.ic_login_volume_on);
                volumeOn = false;
            } else {
                mediaPlayer.setVolume(1,1);
                volumeButton.setBackgroundResource(R.mipmap.ic_login_volume_off);
                volumeOn = true;
            }

            mediaPlayer.setLooping(true);

            // Preparation finishes later on its own; the listeners set just below receive the
            // prepared or error result.
            mediaPlayer.prepareAsync();
            mediaPlayer.setDisplay(surfaceHolder);

            mediaPlayer.setOnPreparedListener(new LoginPlayerListener(this));
            mediaPlayer.setOnErrorListener(new LoginPlayerErrorListener(this));

        }catch (IOException e){
            // Failures opening the asset or setting the source are only printed.
            e.printStackTrace();
        }
    }

    public final void stopVideo(){
        if (mediaPlayer != null){
            // Stops before release, then nulls the field so startVideo can build a new player.
            mediaPlayer.stop();
            playing = false;
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Closed only after the player that read from it has been released above.
        if (videoDescriptor != null){
            try{
                videoDescriptor.close();
            }catch (IOException e){
                e.printStackTrace();
            }
            videoDescriptor = null;
        }
    }
}
