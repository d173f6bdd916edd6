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
    public final boolean onError(final MediaPlayer mediaPlayer, final int n, final int n2) {
        final LoginActivity activity = this.activity;
        Objects.requireNonNull(activity);
        final StringBuilder sb = new StringBuilder();
        sb.append("what:");
        sb.append(n);
        sb.append("_extra:");
        sb.append(n2);
        AppLogger.log("LoginActivity", sb.toString());
        activity.stopVideo();
        if (activity.surfaceHolder != null) {
            activity.startVideo();
        }
        return false;
    }
}
