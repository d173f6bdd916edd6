package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.login.LoginActivity;
import com.dorrelix.qiaoqiao.utils.CommonTools;

/**
 * The login video's volume button: switches between muted and full volume, keeps the choice in
 * VOLUME_IS_TURNON (read again by LoginActivity.startVideo) and shows the icon startVideo shows for
 * that state.
 */
public final class VolumeButtonClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public VolumeButtonClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean turnOn = !activity.volumeOn;
        activity.volumeOn = turnOn;
        CommonTools.setSPParams(activity, "VOLUME_IS_TURNON", turnOn ? "true" : "false");
        MediaPlayer player = activity.mediaPlayer;
        if (player != null) {
            float volume = turnOn ? 1f : 0f;
            player.setVolume(volume, volume);
        }
        activity.volumeButton.setBackgroundResource(turnOn ? R.mipmap.ic_login_volume_off : R.mipmap.ic_login_volume_on);
    }
}
