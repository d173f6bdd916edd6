/*
 * Empty static implementations of four AdsLoader.EventListener callbacks, each taking the listener
 * as an explicit first parameter; none reads its arguments or touches state, so calling any of
 * them has no effect.
 */
package unnamed;

import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;

public final class AdsListenerDefaults {
    public static void $default$onAdClicked(AdsLoader.EventListener _this) {
    }

    public static void $default$onAdLoadError(AdsLoader.EventListener _this, AdsMediaSource.AdLoadException exception, DataSpec dataSpec) {
    }

    public static void $default$onAdPlaybackState(AdsLoader.EventListener _this, AdPlaybackState state) {
    }

    public static void $default$onAdTapped(AdsLoader.EventListener _this) {
    }
}
