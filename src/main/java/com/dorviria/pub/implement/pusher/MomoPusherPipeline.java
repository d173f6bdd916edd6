/*
 * Push pipeline built on BasePusherPipline. Settings for output type and path, av flag,
 * audio-only, and business type are held in fields, then applied to a MomoPushFilter that
 * startRecord creates; setters that find a live filter also forward to it right away. Music
 * control passes to the inherited audio wrapper mWrapper and returns defaults when it is absent.
 * stopRecord saves duration and size from the filter before dropping it, so the getters still
 * answer after stop. getCurNetState measures upload rate from the bytes sent between calls.
 */
package com.dorviria.pub.implement.pusher;

import android.content.Context;

import com.talvetra.mediacore.audio.pcmDataAvailableCallback;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.codec.MediaCodecFilter;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.logger.PipelineLog;
import com.dorviria.piplineext.MomoPipelineExt;
import com.dorviria.piplinemomoext.MomoPipelineFactory;
import com.dorviria.piplinemomoext.codec.MomoPushFilter;
import com.dorviria.piplinemomoext.input.audio.ExtAudioWrapper;
import com.dorviria.piplinemomoext.input.audio.ISurroundMusicExt;
import com.dorviria.pub.momoInterface.pusher.IMomoPusherPipeline;

public class MomoPusherPipeline extends BasePusherPipline implements IMomoPusherPipeline{
    /**
     * Output type and path reach the filter only in startRecord; setStreamerType does not update a
     * running filter.
     */
    private int mOutFileType = 10;
    private String mOutputFilePath = null;
    private int mAvFlag = 2;
    /**
     * Filled only by stopRecord, so all three stay 0 until the first stop.
     */
    private int mRecordDuration = 0;
    private int mRecordWidth = 0;
    private int mRecordHeight = 0;

    private String mSurroundMusicURL = "";
    IAudioCodecInput audioCodecInput;

    /**
     * The same object as the inherited momoCodec, cast. It is set in startRecord and nulled by
     * stopRecord when a pipeline is present.
     */
    MomoPushFilter pushFilter;


    /**
     * Kept here as well as in the base class, so startRecord and pushSingle can apply it to the
     * filter.
     */
    boolean isAudio = false;

    public MomoPusherPipeline(Context context, MomoPipelineExt mPipeline,ISourceInput mSourceInput,MRRecordParameters parameters,ISurroundMusicExt musicw) {
        super(context,mPipeline,mSourceInput,parameters,musicw);
    }

    @Override
    public void setAudioOnly(boolean isAudio) {
        super.setAudioOnly(isAudio);
        this.isAudio = isAudio;
    }

    @Override
    public void setStreamerType(int mOutFileType, String filePath) {
        this.mOutFileType = mOutFileType;
        this.mOutputFilePath = filePath;
    }

    @Override
    public void setAvFlag(int mAvFlag) {
        this.mAvFlag = mAvFlag;
        if(pushFilter!=null){
            pushFilter.setAvFlag(this.mAvFlag);
        }
    }

    @Override
    public void startRecord(){
        // Each start builds a new filter on the pipeline's post-event object.
        momoCodec = MomoPipelineFactory.createMomoPushFilter(getContext(),mPipeline,mPipeline.getPostEvent());
        pushFilter = (MomoPushFilter)momoCodec;

        mWrapper.setChannelNum(mParameters.audioRecoderChannelConfig);

        momoCodec.addExtAudio(mWrapper);
        pushFilter.setAudioOnly(isAudio);
        pushFilter.setAvFlag(mAvFlag);
        pushFilter.setBusinessType(mBusinessType);
        // The input argument is null. The output type and path come from setStreamerType, or from
        // the field defaults if it was never called.
        pushFilter.setStreamerInOutAndType(mOutFileType,null, mOutputFilePath);
        // The buffer size is fixed at 2048, and the sample rate and channel config come from the
        // shared parameters.
        if (null != mWrapper) {
            ((ExtAudioWrapper) mWrapper).setAudioRecorderBuffSize(2048, mParameters.audioRecoderSampleRate, mParameters.audioRecoderChannelConfig, "Momo");
        }
        // The base start runs only after the filter is fully configured.
        super.startRecord();
    }

    @Override
    public boolean startSurroundMusic(String path) {
        return super.startSurroundMusic(path);
    }

    public void setAudioInput(IAudioCodecInput input) {
        audioCodecInput = input;
    }


    @Override
    public void setVideoEncodeingBitRate(int bitRate) {
        super.setVideoEncodeingBitRate(bitRate);
        // The bitrate reaches the codec only when it is a MediaCodecFilter; any other codec gets
        // only the base-class handling.
        if(momoCodec instanceof MediaCodecFilter){
            ((MediaCodecFilter)momoCodec).setVideoEncodeingBitRate(bitRate);
        }
    }

    @Override
    public void muteLocalAudioStream(boolean mute) {
        super.muteLocalAudioStream(mute);
    }

    @Override
    public void stopRecord() {
        PipelineLog.getInstance().d("Pipeline_Flow_pip->MOMO", getClass().getSimpleName() + " stopRecord");
        if(mPipeline!=null){
            // The codec is stopped in the pipeline before its statistics are read.
            mPipeline.stopRecord(momoCodec);
            if(pushFilter!=null){
                // These are read before pushFilter is nulled, so getRecordDuration, getRecordWidth
                // and getRecordHeight keep the last session's values.
                mRecordDuration = pushFilter.getRecordDuration();
                mRecordWidth = pushFilter.getRecordWidth();
                mRecordHeight = pushFilter.getRecordHeight();
            }
            pushFilter = null;
        }
        super.stopRecord();
    }


    @Override
    public void pushSingle(){
        if(momoCodec!=null && mWrapper!=null){
            momoCodec.addExtAudio(mWrapper);
            mWrapper.setChannelNum(mParameters.audioRecoderChannelConfig);

            momoCodec.addExtAudio(mWrapper);
            if(pushFilter!=null){
                pushFilter.setAudioOnly(isAudio);
                pushFilter.setAvFlag(mAvFlag);
                pushFilter.setBusinessType(mBusinessType);
            }
            if (null != mWrapper) {
                ((ExtAudioWrapper) mWrapper).setAudioRecorderBuffSize(2048, mParameters.audioRecoderSampleRate, mParameters.audioRecoderChannelConfig, "Momo");
            }
        }

    }

    @Override
    public void LeaveRoom() {

    }

    @Override
    public int getRecordDuration() {
        return mRecordDuration;
    }

    @Override
    public int getRecordWidth() {
        return mRecordWidth;
    }

    @Override
    public int getRecordHeight() {
        return mRecordHeight;
    }

    @Override
    public void setReplaceStream(boolean replace) {
        if(pushFilter!=null){
            pushFilter.setReplaceStream(replace);
            PipelineLog.getInstance().d("Pipeline_Flow_pip->MOMO", getClass().getSimpleName() + " replace setReplaceStream:"+replace);
        }
    }

    @Override
    public void setDynamicScaling(boolean bDynamicScaling) {
        if(pushFilter!=null){
            pushFilter.setDynamicScaling(bDynamicScaling);
            PipelineLog.getInstance().d("Pipeline_Flow_pip->MOMO", getClass().getSimpleName() + " setDynamicScaling:"+bDynamicScaling);
        }
    }

    @Override
    public void resetDynamicScaling() {
        if(pushFilter!=null){
            pushFilter.resetDynamicScaling();
            PipelineLog.getInstance().d("Pipeline_Flow_pip->MOMO", getClass().getSimpleName() + " resetDynamicScaling:");
        }
    }

    @Override
    public void setMusicPath(String musicPath,String extraPrameter){
        mSurroundMusicURL = musicPath;
        super.setMusicPath(musicPath,extraPrameter);
        // The path is stored, passed to the base class, and given to the wrapper when one exists.
        if(null != mWrapper){
            mWrapper.setMusicPath(musicPath,extraPrameter);
        }
    }

    @Override
    public void startPlayMusic(long startTimeMs) {
        if(null != mWrapper){
            mWrapper.startPlayMusic(startTimeMs);
        }
    }

    @Override
    public void startPlayMusic(long startTimeMs,boolean isVideoMusic) {
        if(null != mWrapper){
            mWrapper.startPlayMusic(startTimeMs, isVideoMusic);
        }
    }

    @Override
    public void seekMusic(long seekTimeMs) {
        if(null != mWrapper){
            mWrapper.seekMusic(seekTimeMs);
        }
    }

    @Override
    public long getCurrentPos() {
        if(null != mWrapper){
            return mWrapper.getCurrentPos();
        }
        return 0;
    }

    @Override
    public long getMusicDuration() {
        if(null != mWrapper){
            return mWrapper.getMusicDuration();
        }
        return 0;
    }

    @Override
    public void pasePlayMusic() {
        if(null != mWrapper){
            mWrapper.pasePlayMusic();
        }
    }

    @Override
    public void resumePlayMusic() {
        if(null != mWrapper){
            mWrapper.resumePlayMusic();
        }
    }

    @Override
    public void setMusicPitch(int pitch) {
        if(null != mWrapper){
            mWrapper.setMusicPitch(pitch);
        }
    }

    @Override
    public void setMusicVolume(float vol) {
        if(null != mWrapper){
            mWrapper.setMusicVolume(vol);
        }
    }

    @Override
    public float getMusicVolume() {
        if(null != mWrapper){
            return mWrapper.getMusicVolume();
        }
        // With no wrapper, the volume reads as 1.0 and positions and durations read as 0.
        return 1.0f;
    }

    @Override
    public void stopPlayMusic() {
        if(null != mWrapper){
            mWrapper.stopPlayMusic();
        }
    }

    @Override
    public void releasePlayMusic() {
        if(null != mWrapper){
            mWrapper.releasePlayMusic();
        }
    }


    @Override
    public void setBusinessType(int businesssType) {
        super.setBusinessType(businesssType);
        // mBusinessType is inherited; storing it here lets a later startRecord or pushSingle apply
        // it.
        this.mBusinessType = businesssType;
        if(pushFilter!=null){
            pushFilter.setBusinessType(businesssType);
        }
    }

    @Override
    public void enableWebSdkInteroperability(boolean enable) {

    }

    @Override
    public void updateRtmpUrl(String rtmpUrl) {

    }

    @Override
    public void setRunOnSimulators(boolean runOnSimulators) {
        if(pushFilter!=null){
            pushFilter.setRunOnSimulators(runOnSimulators);
        }
    }

    @Override
    public void setRecordPcmDataCallback(pcmDataAvailableCallback callback) {

    }

    @Override
    public int getCurNetState() {
        // The inherited mPreTime is seeded on the first call, so that call's elapsed time is near
        // zero.
        if(mPreTime == 0){
            mPreTime = System.currentTimeMillis();
        }
        int upsp = 0;
        if(pushFilter!=null){
            long rtmpSize = pushFilter.getRtmpSendSize()- mPreRtmpSize;
            upsp = (int) rtmpSize;
            long elapsed = System.currentTimeMillis() - mPreTime;
            if (0 < upsp) {
                // Converts bytes per millisecond to kilobits per second using 1024. For example,
                // 128000 bytes over 1000 ms gives 128000/1000*1000*8 = 1024000, then /1024 = 1000.
                // A zero or negative byte delta is returned unscaled.
                upsp = 0 < elapsed ? (int) ((1.0f * upsp) / elapsed * 1000 * 8) / 1024 : 0;
            }

            // The send counter and the time become the baseline for the next call, so each call
            // reports the rate since the previous one.
            mPreRtmpSize = pushFilter.getRtmpSendSize();
            mPreTime = System.currentTimeMillis();
        }
        return upsp;
    }

    @Override
    public void pauseScreenPusher() {
        if(pushFilter!=null){
            pushFilter.pausePusher();
        }

    }

    @Override
    public void resumeScreenPusher() {
        if(pushFilter!=null){
            pushFilter.resumePusher();
        }
    }

    @Override
    public int setMomoParms(int key, String value) {
        if(pushFilter!=null){
            pushFilter.setMomoParms(key,value);
        }

        return 0;
    }

    @Override
    public String getOptByString(String type) {
        // "v3.imWatch" returns the filter's watch string, and "hashCode" returns the filter's hash
        // as text. Both return null without a filter, and any other key also returns null.
        if ("v3.imWatch".equals(type)) {
            if (pushFilter == null) {
                return null;
            }
            return  pushFilter.logGetIMWatch();

        } else if ("hashCode".equals(type)){
            if (pushFilter != null) {
                return String.valueOf(pushFilter.hashCode());
            }
        }
        return null;
    }
}
