/*
 * Declares an audio input contract with start and stop calls and a getter and setter for one
 * IAudioCodecInput.
 */
package com.dorviria.pub.momoInterface.input;

import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;

public interface IAudioInputPipeline {

    void startAudio();

    void stopAudio();

    IAudioCodecInput getAudioCodecInput();

    void setAudioCodecInput(IAudioCodecInput audioCodecInput);
}
