/*
 * Controls a voice-and-music audio chain. It sets voice changers, reverb, equalizer, noise
 * suppression and tune effects, and it balances a master level for the microphone voice against a
 * slave level for the accompaniment. One background music player is driven without an id through
 * start, pause, resume, seek, stop and release calls. Separate mixing tracks are addressed by an
 * int id, and each has its own volume, pitch, seek, pause and resume; their events reach an
 * AudioPlayerManagerListenerAdapter. Microphone frames, wired-headset changes and music status
 * come back through AudioInput callbacks.
 */
package com.dorviria.pipline.MomoInterface.audio;

import android.os.Bundle;

import com.dorviria.pipline.input.audio.AudioInput;

/**
 * The int arguments for effect, EQ, denoise, tune, music type and pitch are codes whose allowed
 * values this interface does not define. The float levels and volumes carry no stated range here,
 * and the long positions and durations state no time unit. Music can be started through
 * startSurroundMusic, startSurroundMusic_Ijk or startPlayMusic. Stopping and releasing are
 * likewise split across stopSurroundMusic, stopSurroundMusic_NoDelay, stopSurroundMusic_Ijk,
 * stopPlayMusic, releaseSurroundMusic, releaseSurroundMusic_Ijk and releasePlayMusic. A maintainer
 * therefore has to read the implementation to know which stop and release calls belong with a
 * given start call. The startAudioPlay overloads differ only in their optional start and stop
 * positions, play_back flag and loop flag.
 */
public interface ISurroundMusic {

    /**
     * Nested callback for recording-file events. It has a single abstract method, so on Java 8 and
     * later a lambda or method reference can implement it.
     */
    interface RecordFileListener {

        /**
         * Events are told apart only by the int type, and any details travel in the Bundle as
         * key-value pairs. The keys are not declared here, so the receiver has to know them from
         * whatever code sends the event.
         */
        void onRecordFileListener(int type, Bundle msg);
    }

    /**
     * 设置变声效果（类型）
     */
    void setSoundEffectType(int type);

    /**
     * 设置混响效果
     */
    void adjustEf(int effectType,int qua);


    /**
     * 设置均衡
     */
    void adjustEQ(int equType,boolean enable);


    /**
     * 设置降噪、回声消除
     */
    void  adjustAef(int aef_type,boolean enable);


    /**
     * 设置音调效果
     */
    void  adjustTune(int tune_type,boolean enable);


    /**
     * 设置人声倒放
     * @param enable
     */
    void setVoicebackwardsEnable(boolean enable);

    /**
     * 设置音效类型
     */
    void setAudioEffectType(int musicType);


    /**
     * 设置伴奏的音调
     */
    void setAudioMixingPitch(int musicType);

    /**
     *设置麦克风人声的音量大小
     * @param level
     */
    void setMasterAudioLevel(float level);


    /**
     * 设置伴奏的音量大小
     * @param level
     */
    void setSlaveAudioLevel(float level);

    /**
     * 获取麦克风录音的数据
     * @param listener
     */
    void setOnFrameAvailabelCallback(AudioInput.OnAudioFrameAvailabel listener);

    /**
     * 设置耳机状态监听器
     * @param listener
     */
    void setOnWiredHeadsetStatusListener(AudioInput.OnWiredHeadsetStatusListener listener);


    /**
     * 设置电音
     * @param enable
     */
    void setElcTune(boolean enable);

    /**
     * 设置音乐文件播放地址
     * @param musicPath
     * @param raw_info
     */
    void setMusicPath(String musicPath, String raw_info);

    /**
     * 获取当前播放位置
     * @return
     */
    long getCurrentPos();

    /**
     * 开始播放音乐
     */
    boolean startSurroundMusic(String musicPath);

    /**
     * 设置混响
     */
    void SabineEffectSet_reverb(int channel ,float reverb);

    /**
     * 设置降噪
     */
    void SabineEffectSet_ans(float level);

    /**
     * 设置 shelving 均衡
     */
    void SabineEffectSet_peq_Shelving(int channel , float peq ,float wty);

    /**
     * 设置 peak 均衡
     */
    void SabineEffectSet_peq_peak(int pack ,float max_peak , float wty , float q_peak);

    /**
     * 设置实时音效
     */
    void sabineEffectSet(int channel ,int num, float fCh);

    /**
     * 重置实时音效
     */
    void sabineEffectReset();

    /**
     * 设置滤波器
     */
    void SabineEffectSet_peq_fliter(int channel, float current_frequency , int channel_qty);


    /*
     * 音频混音文件播放器
     * 混音轨增加播放
     */
    boolean startAudioPlay(int id, String audio_path, long start_pos, long stop_pos, boolean play_back,boolean loop);

    /*
     * 音频混音文件播放器
     * 混音轨增加播放
     */
    void startAudioPlay(int id, String audio_path, boolean loop);

    /*
     * 音频混音文件播放器
     * 混音轨增加播放
     */
    boolean startAudioPlay(int id, String audio_path, boolean play_back, boolean loop);

    /*
     * 音频混音文件播放器
     * 设置播放状态监听器
     */
    void setAudioPlayListener(AudioPlayerManagerListenerAdapter listener);

    /*
     * 音频混音文件播放器
     * 混音轨音量
     */
    void setAudioPlayVolume(int id, float volume);

    /*
     * 音频混音文件播放器
     * 所有混音轨音量
     */
    void setAllAudioPlayVolume(float volume);

    /*
     * 音频混音文件播放器
     * 设置混音轨音调
     */
    void setAudioPlayPitch(int id, int pitch);

    /*
     * 音频混音文件播放器
     * 混音轨增加播放
     */
    boolean startAudioPlay(int id, String audio_path, long start_pos);

    /*
     * 音频混音文件播放器
     * 混音轨停止播放
     */
    void stopAudioPlay(int id);

    /*
     * 音频混音文件播放器
     * 混音轨停止所有播放
     */
    void stopAllAudioPlay();

    /*
     * 音频混音文件播放器
     * 混音轨获取当前播放位置
     */
    long getAudioPlayCurrentPos(int id);

    /*
     * 音频混音文件播放器
     * 混音轨获取播放时长
     */
    long getAudioPlayDuration(int id);

    /*
     * 音频混音文件播放器
     * 混音轨 seek到指定时间
     */
    void seekAudioPlay(int id, long seekPos);


    /*
     * 音频混音文件播放器
     * 混音轨暂停播放
     */
    void pauseAudioPlay(int id);

    /*
     * 音频混音文件播放器
     * 混音轨恢复播放
     */
    void resumeAudioPlay(int id);

    /*
     * 音频播放器(背景音乐)
     * 音量
     */
    void  setMusicVolume(float volume);

    /*
     * 音频播放器(背景音乐)
     * 音调
     */
    void setMusicPitch(int pitch);

    /*
     * 返回音频播放器播放的音频总时长
     */
    long getMusicDuration();

    /*
     * 返回音频播放器是否在播放
     */
    boolean isMusicPlaying();

    /*
     * 返回音频播放器当前音量
     */
    float getMusicVolume();


    /*
     * 停止音频播放器
     */
    void stopPlayMusic();


    /*
     * 播放音频播放器
     */
    void startPlayMusic(long nStartPos, boolean bMix);


    /*
     * 播放音频播放器
     */
    void startPlayMusic(long nStartPos);

    /*
     * 暂停音频播放器
     */
    void  pasePlayMusic();

    /*
     * 恢复音频播放器
     */
    void  resumePlayMusic();

    /*
     * seek到指定时间
     */
    void  seekMusic(long time);

    /*
     * release音频播放器
     */
    void  releasePlayMusic();


    /*
     * 设置音频监听器播放状态回调
     */
    void setOnSurroundMusicStatusListener(AudioInput.OnSurroundMusicStatusListener musicStatusListener);

    /*
     * 获取音频播放状态监听器
     */
    AudioInput.OnSurroundMusicStatusListener getOnSurroundMusicStatusListener();

    /*
     * 获取主音轨音量
     */
    float getMasterAudioLevel();

    /*
     * 获取副音轨音量
     */
    float getSlaveAudioLevel();

    /*
     * 释放音乐播放
     */
    void releaseSurroundMusic();

    /*
     * 暂停音乐播放
     */
    void pauseSurroundMusic();

    /*
     * 恢复音乐播放
     */
    void resumeSurroundMusic();

    /*
     * seekTo
     */
    void seekToSurroundMusic(long position);

    /*
     * 获取音频总时长
     */
    long getSurroundMusicDuration();

    /*
     * 获取当前播放的位置
     */
    long getSurroundMusicPos();

    /*
     * 停止音乐播放
     */
    void stopSurroundMusic();

    /*
     * 重置实时音效
     */
    void SabineEffectReset_ex();

    /*
     * 开始播放音乐
     */
    boolean startSurroundMusic_Ijk(String musicPath);

    /*
     * 停止播放
     */
    void stopSurroundMusic_Ijk();

    /*
     * 释放音轨
     */
    void releaseSurroundMusic_Ijk();

    /*
     * 停止播放
     */
    void stopSurroundMusic_NoDelay();

    /*
     * 释放静态实例
     */
    void releaseStaticInstance();
}
