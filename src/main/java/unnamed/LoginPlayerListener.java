package unnamed;

import android.media.MediaPlayer;

import com.dorrelix.qiaoqiao.home.login.LoginActivity;

import java.util.Objects;

public final
class LoginPlayerListener implements MediaPlayer.OnPreparedListener {
    public final LoginActivity loginActivity;

    public LoginPlayerListener(final LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * Marks the player as playing once prepared, but starts playback only if mediaReady is already
     * set. Otherwise it stays prepared without starting here.
     */
    public final void onPrepared(final MediaPlayer mediaPlayer) {
        final LoginActivity activity = this.loginActivity;
        Objects.requireNonNull(activity);
        AppLogger.log("LoginActivity", "setOnPreparedListener");
        activity.playing = true;
        if (activity.mediaReady) {
            activity.mediaPlayer.start();
        }
    }
}
