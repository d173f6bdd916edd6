/*
 * Ties LoginActivity's video playback to the life of its drawing surface. Creation stores the
 * holder, marks media ready and starts the video. A change rebinds the player to the holder, and
 * destruction drops the holder and stops the video.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.dorrelix.qiaoqiao.home.login.LoginActivity;

public class LoginSurfaceCallback implements SurfaceHolder.Callback {
    public final LoginActivity activity;

    public LoginSurfaceCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AppLogger.log("LoginActivity", "surfaceCreated");

        // The holder and the ready flag are stored before startVideo() runs, so that call sees the
        // new surface.
        activity.surfaceHolder = holder;
        activity.mediaReady = true;

        activity.startVideo();
        // The existing player is resumed only when the activity was already playing, and a null
        // player is skipped.
        if(activity.playing) {
            MediaPlayer player = activity.mediaPlayer;
            if(player != null) {
                player.start();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        AppLogger.log("LoginActivity", "surfaceChanged");

        activity.surfaceHolder = holder;

        // The player's display is pointed at the holder passed in here, since it may be a new one.
        MediaPlayer player = activity.mediaPlayer;
        if(player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        AppLogger.log("LoginActivity", "surfaceDestroyed");
        // The holder is cleared first, so the activity no longer holds the dying surface when
        // stopVideo() runs.
        activity.surfaceHolder = null;
        activity.stopVideo();
    }
}
