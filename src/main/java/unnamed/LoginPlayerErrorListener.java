/*
 * Error handler for LoginActivity's video player: it logs the what and extra codes, stops the
 * video, and starts it again only if a surface holder is still set.
 */
package unnamed;

import android.media.MediaPlayer;

import com.dorrelix.qiaoqiao.home.login.LoginActivity;

import java.util.Objects;

public final class LoginPlayerErrorListener implements MediaPlayer.OnErrorListener
{
    public final LoginActivity activity;
    
    public LoginPlayerErrorListener(final LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        Objects.requireNonNull(activity);
        // For what 1 and extra -1004 the log text is what:1_extra:-1004.
        final StringBuilder sb = new StringBuilder();
        sb.append("what:");
        sb.append(what);
        sb.append("_extra:");
        sb.append(extra);
        AppLogger.log("LoginActivity", sb.toString());
        activity.stopVideo();
        if (activity.surfaceHolder != null) {
            activity.startVideo();
        }
        // Returning false tells MediaPlayer the error was not handled, so it also calls its
        // OnCompletionListener.
        return false;
    }
}
