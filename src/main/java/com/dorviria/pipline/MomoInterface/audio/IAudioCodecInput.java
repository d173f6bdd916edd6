package com.dorviria.pipline.MomoInterface.audio;

import com.talvetra.baseutil.SavedFrames;

/**
 * A source of recorded audio frames (a microphone input or a pusher that captures audio itself).
 * Frames go to the callback set with setOnFrameAvailabelCallback while recording is started.
 */
public interface IAudioCodecInput {
    interface AudioFrameAvailabelCallback {
        /** Receives a frame and returns the frame to pass on (possibly a processed copy). */
        SavedFrames onAudioFrameAvailable(SavedFrames frames);
    }

    void startAudioRecord();

    void stopAudioRecord();

    boolean getIsStart();

    void setOnFrameAvailabelCallback(AudioFrameAvailabelCallback callback);
}
