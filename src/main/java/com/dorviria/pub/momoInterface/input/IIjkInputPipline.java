/*
 * Declares a player-backed input that adds playback control to IInputPipline: seek with position
 * and duration as long values, pause and resume, audio format, track selection, volume, and hooks
 * for an ISurroundMusicExt owner and an ijkplayer OnPlayerStateCallback.
 */
package com.dorviria.pub.momoInterface.input;

import com.dorviria.piplinemomoext.input.audio.ISurroundMusicExt;

import tv.danmaku.ijk.media.player.OnPlayerStateCallback;

/**
 * 提供ijk接口
 *
 */
public interface IIjkInputPipline extends IInputPipline {
    void seek(long position);

    long getCurrentPosition();

    long getDuration();

    void pause();

    void resume();

    /**
     * Sample rate, channel count and bit depth arrive together as three ints.
     */
    void setAudioParameters(int sr, int chs, int bits);

    void setAudioTrackIndex(int id);

    void setVolume(float volume);

    void openAudioTracks(boolean open);

    void setAudioOwner(ISurroundMusicExt musicExt);

    void setPlayerStateCallback(OnPlayerStateCallback playerStateCallback);
}
