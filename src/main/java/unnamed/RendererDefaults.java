package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;

public final class RendererDefaults {

    /**
     * Default implementation of {@link Renderer#setOperatingRate}; does nothing.
     */
    public static void setOperatingRate(Renderer renderer, float operatingRate) throws ExoPlaybackException {
    }

}
