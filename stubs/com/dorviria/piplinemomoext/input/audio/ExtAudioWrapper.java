// Stand-in for the maker's media SDK external-audio mixer (com.dorviria.piplinemomoext.input.audio.ExtAudioWrapper), not served on any registry: only the members this project calls; it plays and mixes no music, so captured frames pass through unchanged.
package com.dorviria.piplinemomoext.input.audio;

import android.content.Context;
import android.os.Bundle;

import com.dorviria.pipline.MomoInterface.audio.AudioPlayerManagerListenerAdapter;
import com.dorviria.pipline.MomoInterface.audio.ISurroundMusic;
import com.dorviria.pipline.input.audio.AudioInput;
import com.talvetra.baseutil.SavedFrames;

/**
 * Mixes background music, effects and surround music into the captured voice in the real SDK.
 * Here no player exists: every start reports failure, positions and durations are 0, and a
 * captured frame comes back as it went in.
 */
public class ExtAudioWrapper extends MixAudioWrap implements ISurroundMusicExt {

    /** What a pusher filter learns from the mixer. */
    public interface PushFilterAudioWrapperListener {
        void OnStartSurroundMusic(String filePath);

        void OnStopSurroundMusic();

        int getStreamerType();

        void setHeadSet(boolean plugged);
    }

    private PushFilterAudioWrapperListener wrapperListener;
    private AudioInput.OnSurroundMusicStatusListener musicStatusListener;
    private float masterAudioLevel = 1.0f;
    private float slaveAudioLevel = 1.0f;

    public ExtAudioWrapper(int channels, int bits, Context context, boolean shouldCache) {
        super(channels, bits, 44100, shouldCache);
    }

    /** Returns the captured frame: there is no music to mix into it. */
    public SavedFrames onAudioFrameAvailable(SavedFrames frames) {
        return frames;
    }

    public void setAudioRecorderBuffSize(int bufferSize, int sampleRate, int channels, String owner) {
        mSampleRate = sampleRate;
        mSampleChannels = channels;
    }

    public boolean getIsWiredHeadset() { return false; }

    @Override
    public boolean startAudioPlay(int id, String audio_path, long start_pos) { return false; }

    public void surroundClear() {}

    @Override
    public void setSoundEffectType(int type) {}
    @Override
    public void adjustEf(int effectType,int qua) {}
    @Override
    public void adjustEQ(int equType,boolean enable) {}
    @Override
    public void adjustAef(int aef_type,boolean enable) {}
    @Override
    public void adjustTune(int tune_type,boolean enable) {}
    @Override
    public void setVoicebackwardsEnable(boolean enable) {}
    @Override
    public void setAudioEffectType(int musicType) {}
    @Override
    public void setAudioMixingPitch(int musicType) {}
    @Override
    public void setMasterAudioLevel(float level) { masterAudioLevel = level; }
    @Override
    public void setSlaveAudioLevel(float level) { slaveAudioLevel = level; }
    @Override
    public void setOnFrameAvailabelCallback(AudioInput.OnAudioFrameAvailabel listener) { mOnFrameAvailabelCallback = listener; }
    @Override
    public void setOnWiredHeadsetStatusListener(AudioInput.OnWiredHeadsetStatusListener listener) {}
    @Override
    public void setElcTune(boolean enable) {}
    @Override
    public void setMusicPath(String musicPath, String raw_info) {}
    @Override
    public long getCurrentPos() { return 0; }
    @Override
    public boolean startSurroundMusic(String musicPath) { return false; }
    @Override
    public void SabineEffectSet_reverb(int channel ,float reverb) {}
    @Override
    public void SabineEffectSet_ans(float level) {}
    @Override
    public void SabineEffectSet_peq_Shelving(int channel , float peq ,float wty) {}
    @Override
    public void SabineEffectSet_peq_peak(int pack ,float max_peak , float wty , float q_peak) {}
    @Override
    public void sabineEffectSet(int channel ,int num, float fCh) {}
    @Override
    public void sabineEffectReset() {}
    @Override
    public void SabineEffectSet_peq_fliter(int channel, float current_frequency , int channel_qty) {}
    @Override
    public boolean startAudioPlay(int id, String audio_path, long start_pos, long stop_pos, boolean play_back,boolean loop) { return false; }
    @Override
    public void startAudioPlay(int id, String audio_path, boolean loop) {}
    @Override
    public boolean startAudioPlay(int id, String audio_path, boolean play_back, boolean loop) { return false; }
    @Override
    public void setAudioPlayListener(AudioPlayerManagerListenerAdapter listener) {}
    @Override
    public void setAudioPlayVolume(int id, float volume) {}
    @Override
    public void setAllAudioPlayVolume(float volume) {}
    @Override
    public void setAudioPlayPitch(int id, int pitch) {}
    @Override
    public void stopAudioPlay(int id) {}
    @Override
    public void stopAllAudioPlay() {}
    @Override
    public long getAudioPlayCurrentPos(int id) { return 0; }
    @Override
    public long getAudioPlayDuration(int id) { return 0; }
    @Override
    public void seekAudioPlay(int id, long seekPos) {}
    @Override
    public void pauseAudioPlay(int id) {}
    @Override
    public void resumeAudioPlay(int id) {}
    @Override
    public void setMusicVolume(float volume) {}
    @Override
    public void setMusicPitch(int pitch) {}
    @Override
    public long getMusicDuration() { return 0; }
    @Override
    public boolean isMusicPlaying() { return false; }
    @Override
    public float getMusicVolume() { return 0; }
    @Override
    public void stopPlayMusic() {}
    @Override
    public void startPlayMusic(long nStartPos, boolean bMix) {}
    @Override
    public void startPlayMusic(long nStartPos) {}
    @Override
    public void pasePlayMusic() {}
    @Override
    public void resumePlayMusic() {}
    @Override
    public void seekMusic(long time) {}
    @Override
    public void releasePlayMusic() {}
    @Override
    public void setOnSurroundMusicStatusListener(AudioInput.OnSurroundMusicStatusListener musicStatusListener) { this.musicStatusListener = musicStatusListener; }
    @Override
    public AudioInput.OnSurroundMusicStatusListener getOnSurroundMusicStatusListener() { return musicStatusListener; }
    @Override
    public float getMasterAudioLevel() { return masterAudioLevel; }
    @Override
    public float getSlaveAudioLevel() { return slaveAudioLevel; }
    @Override
    public void releaseSurroundMusic() {}
    @Override
    public void pauseSurroundMusic() {}
    @Override
    public void resumeSurroundMusic() {}
    @Override
    public void seekToSurroundMusic(long position) {}
    @Override
    public long getSurroundMusicDuration() { return 0; }
    @Override
    public long getSurroundMusicPos() { return 0; }
    @Override
    public void stopSurroundMusic() {}
    @Override
    public void SabineEffectReset_ex() {}
    @Override
    public boolean startSurroundMusic_Ijk(String musicPath) { return false; }
    @Override
    public void stopSurroundMusic_Ijk() {}
    @Override
    public void releaseSurroundMusic_Ijk() {}
    @Override
    public void stopSurroundMusic_NoDelay() {}
    @Override
    public void releaseStaticInstance() {}
    @Override
    public void releaseRecoding() {}
    @Override
    public void registerHeadsetPlugReceiver(boolean is32) {}
    @Override
    public void unRegisterHeadsetPlugReceiver() {}
    @Override
    public boolean getIsMusic() { return false; }
    @Override
    public int getChannelNum() { return mSampleChannels; }
    @Override
    public void setChannelNum(int channelNum) { mSampleChannels = channelNum; }
    @Override
    public void setAudioWrapperListener(ExtAudioWrapper.PushFilterAudioWrapperListener listener) { wrapperListener = listener; }
    @Override
    public void clearSurroundMusic() {}
    @Override
    public void setPusherType(int type) {}
    @Override
    public void enablePlayDataCallback(boolean enable) {}
    @Override
    public void setExtAudioProvider(int provider) {}
    @Override
    public void muteLocalAudioStream(boolean mute) {}
    @Override
    public void muteSingerAudioStream(boolean mute) {}
    @Override
    public void onPcmDateCallback(byte[] data, int sourceType, int byteLen, Object sonnectionId, int isSingEar) {}
    @Override
    public int getExtAudioProvider() { return 0; }
}
