/*
 * ExoPlayer DRM provider that always returns an ExoMediaDrm and is shared through one static
 * instance.
 */
package unnamed;

import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.util.Log;

import java.util.UUID;

public final class DefaultMediaDrmProvider implements ExoMediaDrm.Provider {

    public static final DefaultMediaDrmProvider instance = new DefaultMediaDrmProvider();

    @Override
    public final ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
        ExoMediaDrm.Provider<FrameworkMediaCrypto> provider = FrameworkMediaDrm.DEFAULT_PROVIDER;
        try {
            // Returns a FrameworkMediaDrm for the given scheme UUID when the device supports that
            // scheme.
            return FrameworkMediaDrm.newInstance(uuid);
        } catch (UnsupportedDrmException e) {
            String valueOf = String.valueOf(uuid);
            Log.e("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: " + valueOf + ".");
            return new DummyExoMediaDrm();
        }
    }
}
