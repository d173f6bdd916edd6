// Stand-in for the ijk media player/streamer (tv.danmaku.ijk), not served in this form: only the members this project calls; it plays and streams nothing.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.view.Surface;

import java.nio.ByteBuffer;

/** Decodes a remote user's conference video; nothing is decoded here. */
public class IjkConfMediaPlayer {
    public IjkConfMediaPlayer(Context context) {}

    public void setMediaCodecEnabled(boolean enabled) {}
    public void setDisplay(Surface surface) {}
    public void setSurfaceH(Surface surface) {}
    public void updateScreenRec(int width, int height) {}
    public void prepareAsync() {}
    public void start() {}
    public void release() {}
    public void checkIFrameStart() {}
    public void checkIFrame(boolean check) {}
    public void _writeVideoExtradata(ByteBuffer data, int length, int width, int height) {}
    public void writeVideoPacket(long pts, ByteBuffer data, int length, int type) {}
}
