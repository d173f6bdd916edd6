/*
 * Wraps an IAudioCodecInput and a MomoPipeline. Starting audio first hands the codec input to the
 * pipeline as its sound source and then starts recording; stopping clears that source and then
 * stops recording. setAudioCodecInput must be called first, because startAudio and stopAudio do
 * nothing while no codec input is set.
 */
package com.dorviria.pub.implement.input;

import com.dorviria.pipline.MomoInterface.MomoPipeline;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pub.momoInterface.input.IAudioInputPipeline;

public class AudioInputPipeline implements IAudioInputPipeline{

    private IAudioCodecInput mAudioCodecInput;

    private MomoPipeline mPipeline;

    public AudioInputPipeline(MomoPipeline pipeline) {
        this.mPipeline = pipeline;
    }

    @Override
    public void startAudio() {
        if(mAudioCodecInput != null){
            // A null pipeline only skips the source hookup; recording still starts.
            if(mPipeline != null){
                mPipeline.setSourceSound(mAudioCodecInput);
            }
            mAudioCodecInput.startAudioRecord();
        }
    }

    @Override
    public void stopAudio() {
        if(mAudioCodecInput != null){
            if(mPipeline != null){
                mPipeline.setSourceSound(null);
            }
            mAudioCodecInput.stopAudioRecord();
        }
    }

    @Override
    public void setAudioCodecInput(IAudioCodecInput audioCodecInput){
        mAudioCodecInput = audioCodecInput;
    }

    @Override
    public IAudioCodecInput getAudioCodecInput(){
        return mAudioCodecInput;
    }

}
