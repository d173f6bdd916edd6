// Stand-in for the ijk media player/streamer (tv.danmaku.ijk), not served in this form: only the members this project calls; it plays and streams nothing.
package tv.danmaku.ijk.media.logManger;

/** Network and memory facts for the media logs. */
public class NetUtil {
    public boolean isWifi() { return false; }
    public long getAvailMemory() { return 0; }
    public void release() {}
}
