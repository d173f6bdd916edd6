// Stand-in for the maker's media SDK remote-video texture input (com.dorviria.piplineext.input), not served on any registry: only the members this project calls; no video arrives, so no frame is produced.
package com.dorviria.piplineext.input;

import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.MomoSurfaceRender;

import project.android.imageprocessing.input.GLTextureOutputRenderer;
import tv.danmaku.ijk.media.player.IjkConfMediaPlayer;

/** A remote user's decoded video as a GL texture source. */
public class TextureInput extends GLTextureOutputRenderer implements ISourceInput {
    /** Told when no frame arrived within the set over-time. */
    public interface OnFrameAvailableOverTimeListener {
    }

    private final long userId;
    private OnFrameAvailableOverTimeListener overTimeListener;
    private long overTime;
    private MomoSurfaceRender render;

    public TextureInput(long userId, int width, int height, IjkConfMediaPlayer player) {
        this.userId = userId;
        setRenderSize(width, height);
    }

    public void setOnFrameAvailableOverTimeListener(OnFrameAvailableOverTimeListener listener) { overTimeListener = listener; }
    public void setOverTime(long overTime) { this.overTime = overTime; }
    public void start() {}
    public void stop() {}

    @Override public GLTextureOutputRenderer getInput() { return this; }
    @Override public void setMomoSurfaceRender(MomoSurfaceRender render) { this.render = render; }
    @Override public void setFps(int fps) {}
}
