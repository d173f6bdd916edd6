// Stand-in for the maker's media SDK player input (com.dorviria.piplineext.input.AidInput), not served on any registry: only the members this project calls; it plays nothing.
package com.dorviria.piplineext.input;

import android.content.Context;

import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.piplinemomoext.input.audio.ISurroundMusicExt;
import com.talvetra.medialog.MediaCfgParams;

import project.android.imageprocessing.input.GLTextureOutputRenderer;
import tv.danmaku.ijk.media.player.OnPlayerStateCallback;

/** Plays a media URL as a video source (with its audio given to an owner); no player exists here. */
public class AidInput extends GLTextureOutputRenderer implements ISourceInput {
    private MomoSurfaceRender render;

    public AidInput(Context context, String url, MomoEventHandler.IMomoPostEvent postEvent, int debug) {}

    public AidInput(Context context, String url, MomoEventHandler.IMomoPostEvent postEvent, int debug, boolean openPreview) {}

    public AidInput(Context context, String url, MomoEventHandler.IMomoPostEvent postEvent, int debug, boolean openPreview,
                    MediaCfgParams params) {}

    public void setPlayerStateCallback(OnPlayerStateCallback callback) {}
    public void setAudioParameters(int sampleRate, int channels, int bits) {}
    public void setAudioOwner(ISurroundMusicExt owner) {}
    public void setAudioTrackIndex(int index) {}
    public void openAudioTracks(boolean open) {}
    public void setVolume(float volume) {}
    public void pause() {}
    public void resume() {}
    public void seek(long positionMs) {}
    public void stop() {}
    public long getCurrentPosition() { return 0; }
    public long getDuration() { return 0; }

    @Override public GLTextureOutputRenderer getInput() { return this; }
    @Override public void setMomoSurfaceRender(MomoSurfaceRender render) { this.render = render; }
    @Override public void setFps(int fps) {}
}
