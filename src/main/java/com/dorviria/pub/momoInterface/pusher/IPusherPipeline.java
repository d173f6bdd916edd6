/*
 * Declares the base pusher contract, extending ISurroundMusic, that the link-mic and single
 * pushers build on. It gathers setup (provider, streamer type with URL, business and service type,
 * parameters by id), room and recording control (join and leave, recording with or without the
 * room, local file recording with a listener), mute calls for local and remote audio, video and
 * message streams, SEI writing, and status reads such as push state, network state, bitrate,
 * record size and duration.
 */
package com.dorviria.pub.momoInterface.pusher;

import com.talvetra.mediacore.audio.pcmDataAvailableCallback;
import com.talvetra.mediacore.coninf.MRtcAudioHandler;
import com.talvetra.mediacore.coninf.MRtcAudioHandlerEx;
import com.talvetra.medialog.SimpleMediaLogsUpload;
import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.audio.ISurroundMusic;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.logger.MomoPipelineWatcherBase;
import com.dorviria.piplineext.codec.RtcEventHandlerAdapter;
import com.dorviria.piplinemomoext.MMRtcAudioMixingStatusHandle;

public interface IPusherPipeline extends ISurroundMusic {

    void setProvider(int provider);

    void setStreamerType(int streamerSdk, String mPusherUrl);

    /**
     * Parameters are addressed by an int id with a string value, and the call returns an int.
     */
    int setMomoParms(int id, String value);

    void muteLocalVideoStream(boolean mute);

    void setBusinessType(int businessType);

    void setLogStringInterface(MomoPipelineWatcherBase.LogStringCallback logStringCallback);

    void setSimpleMediaLogsUpload(int count, int interval, SimpleMediaLogsUpload uploadListener);

    void ignoreMonitor(boolean monitor);

    void setDynamicScaling(boolean dynamicScaling);

    void resetDynamicScaling();

    void setNetAnchorTime(long netAnchorTime);

    long getNetAnchorTime();

    void setWatchTime(int watchTime);

    /**
     * The watch-time getter returns a long even though setWatchTime takes an int.
     */
    long getWatchTime();
    void setWatchCount(int watchCount);


    void resetCodec(MRRecordParameters mrRecordParameters);

    void setRunOnSimulators(boolean runOnSimulators);

    void setAutoReconnect(boolean autoReconnect);

    MomoCodec.MomoCodecState pushState();

    void captureCameraImage(String url);

    void release();

    void LeaveRoom();

    void setPushRotate(int rotation);

    /**
     * JoinRoom and LeaveRoom begin with capitals, unlike the other methods, so callers must use
     * these exact names; the room id is a string and the role an int.
     */
    void JoinRoom(String mRoomId, int mRole);

    /**
     * Paired with stopRecordWithNotLeaveRoom; the two separate recording from room membership,
     * which JoinRoom and LeaveRoom handle.
     */
    void startRecordWithNotJoinRoom();

    void stopRecordWithNotLeaveRoom();

    void setAvFlag(int avFlag);

    void setRecordPcmDataCallback(pcmDataAvailableCallback pcmDataAvailableCallback);

    void setSei(String sei);

    void muteRemoteMsgStream(long uid, boolean mute);

    void muteLocalAudioStream(boolean mute);

    void muteLocalMsgStream(boolean mute);

    void muteAllRemoteAudioStream(boolean mute);

    void muteRemoteAudioStream(long uid, boolean mute);

    void muteRemoteVideoStream(long uid, boolean mute);

    void muteAllRemoteVideoStream(boolean mute);

    /**
     * Redeclares isMusicPlaying from ISurroundMusic; the annotation restates that method without
     * changing its signature.
     */
    @Override
    boolean isMusicPlaying();

    void muteSingerAudioStream(boolean mute);

    //设置音量大小
    void adjustPlaybackSignalVolume(int volume);

    int getCurNetState();

    void addMRtcAudioHandlerEx(MRtcAudioHandlerEx mRtcAudioHandlerEx);

    String getOptByString(String key);

    /**
     * Overload of setSei that also takes an extra string.
     */
    void setSei(String sei, String extra);

    IAudioCodecInput getAudioInput();

    void clearSei();

    void setVideoEncodeingBitRate(int bitrate);

    void setReplaceStream(boolean replace);

    void setRecordFileListener(ISurroundMusic.RecordFileListener listener);

    void setAudioOnly(boolean audioRecording);

    void startRecord();

    void stopRecord();

    /**
     * Returns a boolean from starting a file recording, while stopRecordFile returns nothing;
     * isReordFile below reports the state.
     */
    boolean startRecordFile(String fileName, String recordPath);

    void stopRecordFile();

    void ignoreWriterSEI(boolean writersei);

    void updateRtmpUrl(String newUrl);

    void setServiceType(String type);

    boolean isReordFile();

    long getRealTimePushBitRate();

    void setRtcHandlerAdapter(RtcEventHandlerAdapter rtcHandlerAdapter);

    /**
     * Takes an MRtcAudioHandler together with an int sample rate and channel count.
     */
    void setAudioOnlyModel(MRtcAudioHandler audioInput, int sampleRate, int channels);

    int getRecordDuration();

    int getRecordWidth();

    int getRecordHeight();

    void addMRtcMixingStatusHandle(MMRtcAudioMixingStatusHandle status);

    void enableWebSdkInteroperability(boolean interoperability);

    void setLocalMergeSei(String sei);

}
