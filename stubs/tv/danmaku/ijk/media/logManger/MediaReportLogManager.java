// Stand-in for the ijk media player/streamer (tv.danmaku.ijk), not served in this form: only the members this project calls; it plays and streams nothing.
package tv.danmaku.ijk.media.logManger;

public class MediaReportLogManager {
    /** Uploads one log line: its type and content. */
    public interface LogUploadCallBack {
        void LogUpload(String key, String value);
    }
}
