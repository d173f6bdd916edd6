// Stand-in for the maker's media SDK microphone input (com.dorviria.piplinemomoext.input.audio), not served on any registry: only the members this project calls; there is no microphone, so recording never starts and no frame is delivered.
package com.dorviria.piplinemomoext.input.audio;

import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.config.MRRecordParameters;

/** The device microphone as the pipeline's audio source. */
public class AndroidAudioInput implements IAudioCodecInput {
    private MRRecordParameters parameters;
    private AudioFrameAvailabelCallback callback;

    public AndroidAudioInput(MRRecordParameters parameters, MomoEventHandler.IMomoPostEvent postEvent) {
        this.parameters = parameters;
    }

    public void setParameters(MRRecordParameters parameters) { this.parameters = parameters; }

    @Override public void startAudioRecord() {}
    @Override public void stopAudioRecord() {}
    @Override public boolean getIsStart() { return false; }
    @Override public void setOnFrameAvailabelCallback(AudioFrameAvailabelCallback callback) { this.callback = callback; }
}
