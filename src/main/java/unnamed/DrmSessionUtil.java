/*
 * Static helpers for ExoPlayer DRM sessions: one swaps a held session with balanced acquire and
 * release calls, and one supplies a default answer of false for playing clear samples without
 * keys.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;

public final class DrmSessionUtil
{
    public static <T extends ExoMediaCrypto> void replaceSession(@Nullable final DrmSession<T> previousSession, @Nullable final DrmSession<T> newSession) {
        // The same session, or null in both places, means nothing to do and no count changes.
        if (previousSession == newSession) {
            return;
        }
        // The new session is acquired before the old one is released, and either side may be null.
        if (newSession != null) {
            newSession.acquire();
        }
        if (previousSession != null) {
            previousSession.release();
        }
    }
    
    public static boolean $default$playClearSamplesWithoutKeys(final DrmSession drmSession) {
        return false;
    }
}
