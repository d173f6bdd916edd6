/*
 * Reacts to the login activity's MediaPlayer finishing preparation: it logs the event, marks the
 * activity as playing, and starts playback only if mediaReady is already set.
 */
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

    public final void onPrepared(final MediaPlayer mediaPlayer) {
        Objects.requireNonNull(loginActivity);
        AppLogger.log("LoginActivity", "setOnPreparedListener");
        // playing is set even when start() is skipped below, so it records preparation, not actual
        // playback.
        loginActivity.playing = true;
        if (loginActivity.mediaReady) {
            loginActivity.mediaPlayer.start();
        }
    }
}
