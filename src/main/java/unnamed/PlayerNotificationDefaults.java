/*
 * Supplies the player notification's sub-text. It always returns null, whatever adapter or player
 * is passed.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

public final class PlayerNotificationDefaults {

    @Nullable
    public static CharSequence getCurrentSubText(PlayerNotificationManager.MediaDescriptionAdapter mediaDescriptionAdapter, Player player) {
        return null;
    }

}
