// Stand-in for the 3T (wushuangtech) RTC engine SDK, not served on Maven: only the members this project calls; no engine here, so no room is ever entered and no media flows.
package com.wushuangtech.audiocore;

/** Callbacks of the engine's audio-file mixer. */
public interface AudioFileMixCallback {
    enum AudioFileMixStatus {
        AUDIO_FILE_MIX_START, AUDIO_FILE_MIX_END, AUDIO_FILE_MIX_ERROR
    }

    void OnAudioDecoderStatus(AudioFileMixStatus decoderStatus);
    void OnReportFileDuration(int duration);
    void OnReportPlayoutSeconds(int fileposMs);
    void OnReportPlayoutError();
    void OnBufferingBegin();
    void OnBufferingEnd();
}
