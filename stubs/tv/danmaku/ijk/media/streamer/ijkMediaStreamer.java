// Stand-in for the ijk media player/streamer (tv.danmaku.ijk), not served in this form: only the members this project calls; it plays and streams nothing.
package tv.danmaku.ijk.media.streamer;

/** The streamer's listener types. */
public class ijkMediaStreamer {
    public interface OnInfoListener {
        void onInfo(ijkMediaStreamer streamer, int what, int extra);
    }

    public interface OnErrorListener {
        void onError(ijkMediaStreamer streamer, int what, int extra);
    }

    public interface onRecordScreenErrorListener {
    }

    public interface onRecordSuccessListener {
    }
}
