/*
 * Gives every AudioPlayerManagerListener callback an empty body, so a subclass overrides only the
 * events it needs. ISurroundMusic.setAudioPlayListener takes this class rather than the interface,
 * so any listener passed there must extend it.
 */
package com.dorviria.pipline.MomoInterface.audio;

import android.media.MediaFormat;

/**
 * Because each method is empty, any callback a subclass leaves alone is ignored.
 */
public class AudioPlayerManagerListenerAdapter implements AudioPlayerManagerListener {
    /**
     * Left empty; a subclass that needs to know when a player was added overrides this.
     */
    @Override
    public void onPlayManagerAddSucess(int id, String msg) {

    }

    @Override
    public void onPlayManagerAddFail(int id, String msg, int fail_code, String str) {

    }

    @Override
    public void onPlayManagerRemoved(int id) {

    }

    @Override
    public void onPlayerManagerHeadsetChanaged(boolean exists, int headsetType) {

    }

    @Override
    public void onPlayManagerDecodeStart(int id, String msg) {

    }

    @Override
    public void onPlayManagerDecodeFinish(int id, String msg) {

    }

    @Override
    public void onPlayManagerDecodeError(int id, String msg, int error_code, String err_str) {

    }

    @Override
    public void onPlayManagerPlayStart() {

    }

    @Override
    public void onPlayManagerPlayExit() {

    }

    @Override
    public void onPlayManagerDecodeResampleOpen(int id, String msg, int sampleRate, int bitDepth, int frameSize, int channels) {

    }

    @Override
    public void onPlayManagerDeocdeFormatChage(int id, String msg, MediaFormat newFormat) {

    }
}
