package com.dorviria.pipline.input.audio;

import com.talvetra.baseutil.SavedFrames;

/** An audio capture source and the listeners its frames and status reach. */
public interface AudioInput {
    /** Receives each captured frame and returns the frame to pass on. */
    interface OnAudioFrameAvailabel {
        SavedFrames onAudioFrameAvailable(SavedFrames frames);
    }

    /** Told about surround-music playback: the source object, a status code and an extra value. */
    interface OnSurroundMusicStatusListener {
        void OnSurroundMusicStatus(Object source, int status, int extra);
    }

    /** Told when a wired headset is plugged in or out. */
    interface OnWiredHeadsetStatusListener {
    }

    /** Stops capture and releases the recorder. */
    void releaseRecoding();
}
