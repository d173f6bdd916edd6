/*
 * Each static method takes the VideoListener as an explicit first argument and does nothing, so
 * size, first-frame and surface-size callbacks a listener leaves unimplemented are ignored.
 */
package unnamed;

import com.google.android.exoplayer2.video.VideoListener;

/** Default bodies for the methods of {@link VideoListener}. */
public final class VideoListenerDefaults {

    public static void $default$onVideoSizeChanged(VideoListener this_, int width, int height, int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio) {
    }

    public static void $default$onRenderedFirstFrame(VideoListener this_) {
    }

    public static void $default$onSurfaceSizeChanged(VideoListener this_, int width, int height) {
    }
}
