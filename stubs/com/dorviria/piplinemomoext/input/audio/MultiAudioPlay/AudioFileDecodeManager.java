// Stand-in for the maker's media SDK audio-file decoder (com.dorviria.piplinemomoext.input.audio.MultiAudioPlay), not served on any registry: only the members this project calls; no file is decoded, so adding a play fails and no frame is produced.
package com.dorviria.piplinemomoext.input.audio.MultiAudioPlay;

import com.dorviria.pipline.MomoInterface.audio.AudioPlayerManagerListenerAdapter;
import com.talvetra.mediabase.AudioParameter;

import java.nio.ByteBuffer;

/** Decodes several audio files at once, mixed into one PCM stream, by player id. */
public class AudioFileDecodeManager {
    /** Receives the mixed PCM: what to play locally and what to send out. */
    public interface onAudioFrameListener {
        void onPlaybackFrame(ByteBuffer byteBuffer);

        void onSendoutFrame(ByteBuffer byteBuffer);
    }

    public void setDecodeListenerAdapter(AudioPlayerManagerListenerAdapter adapter) {}
    public void setEnableResample(boolean enable, AudioParameter outputParameter) {}
    public boolean addPlay(int playerId, String path, long start, long duration, boolean part, boolean loop) { return false; }
    public void removePlay(int playerId) {}
    public void removeAll() {}
    public int getDecodeCount() { return 0; }
    public void setPitch(int playerId, int pitch) {}
    public int getPitch(int playerId) { return 0; }
    public void pausePlay(int playerId) {}
    public void resumePlay(int playerId) {}
    public void seek(int playerId, long position) {}
    public void setVolume(int playerId, float volume) {}
    public void setVolume(float volume) {}
    public float getVolume(int playerId) { return 0; }
    public long getDuration(int playerId) { return 0; }
    public long getCurrentPos(int playerId) { return 0; }
    public void getAudioFrame(onAudioFrameListener listener) {}
    public void release() {}
}
