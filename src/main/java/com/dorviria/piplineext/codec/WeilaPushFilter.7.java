package com.dorviria.piplineext.codec;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.talvetra.baseutil.DebugLog;
import com.talvetra.baseutil.SavedFrames;
import com.talvetra.mediacore.audio.pcmDataAvailableCallback;
import com.talvetra.mediacore.coninf.MRtcEventHandler;
import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.audio.ISurroundMusic;
import com.dorviria.pipline.MomoInterface.logger.IMediaLogger;
import com.dorviria.pipline.MomoInterface.logger.IMomoPipelineWatcher;
import com.dorviria.pipline.MomoProcessingPipeline;
import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.pipline.codec.MediaCodecFilter;
import com.dorviria.pipline.codec.MediaEncoderWrapperExt;
import com.dorviria.pipline.logger.PipelineLog;
import com.dorviria.pipline.meidautil.AudioQueueThread;
import com.dorviria.pipline.meidautil.MediaEncoderWrapper;
import com.dorviria.pipline.meidautil.MuxerWrapper;
import com.dorviria.pipline.meidautil.PipelineConcurrentHashMap;
import com.dorviria.piplineext.config.LinkMicParameters;
import com.dorviria.piplinemomoext.input.audio.ExtAudioWrapper;
import com.dorviria.piplinemomoext.input.audio.MixAudioWrap;
import com.wushuangtech.api.EnterConfApi;
import com.wushuangtech.api.EnterConfApiCallback;
import com.wushuangtech.api.ExternalAudioModule;
import com.wushuangtech.api.ExternalVideoModule;
import com.wushuangtech.api.ExternalVideoModuleCallback;
import com.wushuangtech.audiocore.AudioFileMixCallback;
import com.wushuangtech.audiocore.ExternalAudioProcessCallback;
import com.wushuangtech.audiocore.MyAudioApi;
import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.Map;
import java.util.Set;

import tv.danmaku.ijk.media.player.IjkConfMediaPlayer;

/**
 * Push filter that feeds the conference audio callbacks into the pipeline. It mixes mic, external
 * and remote playback audio for the frame callback and fills the push and pull media logs.
 */
public class WeilaPushFilter extends MediaCodecFilter implements AudioFileMixCallback, MuxerWrapper, EnterConfApiCallback, ExternalAudioProcessCallback, ExternalVideoModuleCallback, IAudioCodecInput, IMediaLogger, MomoProcessingPipeline.OnFPSRateListener {

    // 录制麦克风PCM数据
    private boolean mStartCapture;

    private boolean mStartPlay = false;

    private boolean mMuteLocalAudio = false;
    private MRtcEventHandler mRtcHandler;

    private String mChannelKey = "";

    private boolean mMuteStatus;
    private pcmDataAvailableCallback mRecordPcmDataCallback;
    public int mSampleRate = 44100;
    private int mClientRole = 1;
    private String mAppId = null;
    private boolean mRoom24hMode = false;
    private int mOldBitrateParms = 0;
    private long logTick = System.currentTimeMillis();
    private boolean mMixingKTV = false;
    private boolean isLeaveRoom = false;
    private MomoEventHandler.IMomoPostEvent mPostEvent;
    private LinkMicParameters mParameters;

    private boolean isStart = false;


    private PipelineConcurrentHashMap mPlayerMap = new PipelineConcurrentHashMap();

    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    public synchronized void pauseRecording() {
        mediaLogsReporters.mediaLogs2("pauseRecording");
        mStartCapture = false;
        mStartPlay = false;
        MyAudioApi.getInstance(getContext()).pauseAudio();
        unregisterListener();

        // Each pause replaces mPauseMonitorR with a new runnable. resumeRecording cancels only the
        // one held here, and only if it runs within 30 s (30 * 1000 = 30000 ms) of the pause.
        // Otherwise the pause is handled as a dropped connection with code 201.
        mPauseMonitorR = new Runnable() {
            @Override
            public void run() {
                // 暂停超时，按连接中断处理
                mediaLogsValOfPush.errcode = 201L;
                // In 24-hour room mode the room is kept, and audience members are not reported as
                // having left it. The host error and the offline callback still fire.
                if (!mRoom24hMode) {
                    EnterConfApi.getInstance().exitRoom(true, 201);
                }
                if (mParameters.isHost) {
                    // 主播
                    mPostEvent.postEventFromNativeMomoCodec(8449, 201, 0, WeilaPushFilter.this);
                    onPusherError(8449, 201);
                } else {
                    // 观众
                    if (!mRoom24hMode) {
                        onMemberExit(mParameters.mWeilaSessionId, mParameters.mUid, 201);
                    }

                    if (mRtcHandler != null) {
                        mRtcHandler.onUserOffline(getUserID(), 201);
                    }
                }
            }
        };
        mUIHandler.postDelayed(mPauseMonitorR, 30 * 1000);
    }

    Runnable mPauseMonitorR = null;

    // 开启时启动录音混音；关闭时仅在没有回调且未进行KTV混音时停止
    public void setVoicebackwardsEnable(boolean enable) {
        if (enable) {
            // Buffer size 2048 at the current sample rate with 2 channels.
            MyAudioApi.getInstance(getContext()).startRecordMix(2048, mSampleRate, 2);
            isMixed = true;
        } else if (mCallback == null && !mMixingKTV) {
            MyAudioApi.getInstance(getContext()).stopRecordMix();
            isMixed = false;
        }
    }

    public synchronized void resumeRecording() {
        mediaLogsReporters.mediaLogs2("resumeRecording");
        mStartCapture = true;
        mStartPlay = true;
        if (null != mPlayerMap) {
            // Each remote player is asked to check for an I-frame again after the pause.
            for (Map.Entry entry : (Set<Map.Entry>) mPlayerMap.entrySet()) {
                Long key = (Long) entry.getKey();
                IjkConfMediaPlayer player = (IjkConfMediaPlayer) mPlayerMap.get(key);
                player.checkIFrameStart();
            }
        }
        MyAudioApi.getInstance(getContext()).resumeAudio();
        Context context = getContext();
        registerListener(context);

        if (mUIHandler != null) {
            mUIHandler.removeCallbacks(mPauseMonitorR);
        }
    }

    @Override
    public MediaEncoderWrapper getEncoderWrapper() {
        return new MediaEncoderWrapperExt(mPostEvent);
    }

    @Override
    public MomoCodec.MomoCodecState getPlayState() {
        return state;
    }

    @Override
    public void startAudioRecord() {
        isStart = true;
    }

    @Override
    public void stopAudioRecord() {
        isStart = false;
    }

    /**
     * When null, recorded and playback audio is not forwarded, and setVoicebackwardsEnable(false)
     * may stop the record mix.
     */
    private AudioFrameAvailabelCallback mCallback;

    @Override
    public synchronized void setOnFrameAvailabelCallback(AudioFrameAvailabelCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean getIsStart() {
        return isStart;
    }

    private int fps = 0;
    private int renderUse = 0;
    private int codecUse = 0;

    @Override
    public void onFpsInfoChange(MomoSurfaceRender render, int size, int renderUsep, int codecUsep, int fpsp) {
        fps = fpsp;
        renderUse = renderUsep;
        codecUse = codecUsep;
    }

    @Override
    public boolean isCameraCodec() {
        return mIsAttachedMode;
    }

    private int pcmFrame = 0;
    private Object mMixAudioWrapLock = new Object();
    private boolean isMixed = false;

    @Override
    public synchronized void onRecordPCMData(byte[] buffer, int offset, int length, int retVal, boolean isStereo) {
        PipelineLog.getInstance().v("WeilaPushFilter", getClass().getSimpleName() + "onRecordPCMData");
        pcmFrame++;
        // A new array is zero-filled, so while the singer is muted the frame sent on is silence of
        // the same length.
        byte[] audioFrameData = new byte[length];
        if (!mMuteSingerAudio) {
            System.arraycopy(buffer, offset, audioFrameData, 0, length);
        }

        if (mRecordPcmDataCallback != null) {
            mRecordPcmDataCallback.onPcmDateCallback(getUserID(), audioFrameData, 44100, isStereo);
        }
        SavedFrames savedFrames = null;
        // Holds the same lock as addExtAudio, so mMixAudioWrap cannot be swapped or reconfigured
        // halfway through a frame.
        synchronized (mMixAudioWrapLock) {
            SavedFrames mixAudioFrame = null;
            if (null != mMixAudioWrap) {
                this.mMixAudioWrap.setSlaveAudioLevel(mSlaveAudioLevel);
                ((ExtAudioWrapper) mMixAudioWrap).setAudioRecorderBuffSize(2048, mParameters.audioRecoderSampleRate, isStereo ? 2 : 1, "Weila");
                mixAudioFrame = ((ExtAudioWrapper) mMixAudioWrap).onAudioFrameAvailable(new SavedFrames(audioFrameData, mSampleRate, isStereo ? 2 : 1));
                if (mixAudioFrame != null && mixAudioFrame.frameByteBuffer != null) {
                    // Writes the mixed result back into the caller's buffer at the same offset.
                    // get needs at least length bytes remaining, or ByteBuffer throws
                    // BufferUnderflowException.
                    mixAudioFrame.frameByteBuffer.get(buffer, offset, length);
                }
            }

            if (null != mCallback) {
                if (null != mMixAudioWrap) {
                    // Remote playback queued by onPlaybackPCMData is mixed in here. The mic frame
                    // already carrying external audio is preferred over the raw one.
                    if (null != mAudioQueue) {
                        mAudioQueue.setMasterAudioLevel(1.0f);
                        savedFrames = mAudioQueue.getSurroundData();
                    }
                    if (savedFrames != null) {
                        ByteBuffer buf = null;
                        if (mixAudioFrame != null) {
                            buf = mAudioQueue.normalize_mix(mixAudioFrame.getFrameBytesData(), savedFrames.getFrameBytesData(), savedFrames.getframeSize());
                        } else {
                            buf = mAudioQueue.normalize_mix(audioFrameData, savedFrames.getFrameBytesData(), savedFrames.getframeSize());
                        }
                        if (null != buf) {
                            savedFrames = new SavedFrames(buf.array(), savedFrames.getTimeStamp(), 2);
                        }
                    }
                }
                if (savedFrames != null) {
                    byte[] frameData = savedFrames.getFrameBytesData();
                    if (!isStereo) {
                        frameData = MixAudioWrap.monoToStereo(savedFrames.getFrameBytesData(), savedFrames.getframeSize());
                    }
                    SavedFrames dataFrame = new SavedFrames(frameData, mSampleRate, 2);
                    dataFrame.setAudioWrapper(false);
                    mCallback.onAudioFrameAvailable(dataFrame);
                    long ts = System.currentTimeMillis();
                    // Logging is throttled to about once per 1000 ms through the shared logTick.
                    if (ts - logTick >= 1000) {
                        PipelineLog.getInstance().e("WeilaPushFilter", "微辣音频数据 MixData 发送给回调应用 ");
                        logTick = ts;
                        PipelineLog.getInstance().e(getClass().getName(), "=======replace====== weila audio pcm send to IJK");
                    }
                } else if (mClientRole != 2) {
                    byte[] frameData = audioFrameData;
                    if (!isStereo) {
                        frameData = MixAudioWrap.monoToStereo(audioFrameData, audioFrameData.length);
                    }
                    SavedFrames dataFrame = new SavedFrames(frameData, mSampleRate, 2);
                    dataFrame.setAudioWrapper(false);
                    mCallback.onAudioFrameAvailable(dataFrame);
                    long ts = System.currentTimeMillis();
                    if (ts - logTick >= 1000) {
                        PipelineLog.getInstance().e("WeilaPushFilter", "微辣音频数据 not Mix 发送给回调应用 ");
                        logTick = ts;
                    }
                }
            }
        }
    }

    //微辣
    private AudioQueueThread mAudioQueue;

    @Override
    public void onPlaybackPCMData(byte[] buffer, int offset, int length, int retVal, boolean isStereo) {
        PipelineLog.getInstance().v("WeilaPushFilter", getClass().getSimpleName() + " onPlaybackPCMData");
        try {
            // Playback data is dropped while there is no queue or no frame callback.
            if (mAudioQueue != null && mCallback != null) {
                byte[] data = new byte[length];
                System.arraycopy(buffer, offset, data, 0, length);
                // Role 2 gets remote playback directly, turned to stereo unless the recorder
                // channel config is 1. Other roles queue it for mixing in onRecordPCMData.
                if (mClientRole == 2) {
                    byte[] frameData = data;
                    if (mParameters.audioRecoderChannelConfig != 1 && !isStereo) {
                        frameData = MixAudioWrap.monoToStereo(data, data.length);
                    }
                    mCallback.onAudioFrameAvailable(new SavedFrames(frameData, System.currentTimeMillis(), isStereo ? 2 : 1));
                } else {
                    mAudioQueue.putSurroundData(new SavedFrames(data, System.currentTimeMillis(), isStereo ? 2 : 1));
                }
            }
        } catch (Exception e) {

        }
    }

    public void startSurroundMusic(String filePath) {
        PipelineLog.getInstance().e("WeilaPushFilter", "startSurroundMusic");

        // A second start is ignored until stopSurroundMusic clears the flag.
        if (mIsStartMusic) {
            return;
        }
        // The mix callback is cleared and set again to this filter before file mixing starts.
        MyAudioApi.getInstance(getContext()).setAudioFileMixCallback(null);
        MyAudioApi.getInstance(getContext()).setAudioFileMixCallback(this);
        MyAudioApi.getInstance(getContext()).startAudioFileMixing(filePath, false, 1);
        mIsStartMusic = true;
        setSurroundMusicStatus(null, 1, 0);
    }

    public void stopSurroundMusic() {
        PipelineLog.getInstance().e("WeilaPushFilter", "stopSurroundMusic:");
        MyAudioApi.getInstance(getContext()).stopAudioFileMixing();
        mIsStartMusic = false;
    }

    public void stopSurroundMusic_NoDelay() {
        MyAudioApi.getInstance(getContext()).stopAudioFileMixing();
        mIsStartMusic = false;
    }

    @Override
    public void addExtAudio(ISurroundMusic m) {
        super.addExtAudio(m);
        // Only ExtAudioWrapper is accepted; the listener, channel count and headset setup below
        // cast to it.
        if (!(m instanceof ExtAudioWrapper)) {
            throw new InvalidParameterException("ISurroundMusic must implement by ExtAudioWrapper");
        }

        synchronized (mMixAudioWrapLock) {
            if (mMixAudioWrap != null) {
                ((ExtAudioWrapper) mMixAudioWrap).setAudioWrapperListener(new ExtAudioWrapper.PushFilterAudioWrapperListener() {

                    @Override
                    public void OnStartSurroundMusic(String filePath) {

                    }

                    @Override
                    public void OnStopSurroundMusic() {

                    }

                    @Override
                    public int getStreamerType() {
                        return 1;
                    }

                    @Override
                    public void setHeadSet(boolean is) {
                        MyAudioApi.getInstance(WeilaPushFilter.this.getContext()).setHeadsetStatus(is);
                    }
                });
                ((ExtAudioWrapper) mMixAudioWrap).setChannelNum(1);
                // Pushes the current wired-headset state once; later changes arrive through
                // setHeadSet.
                MyAudioApi.getInstance(getContext()).setHeadsetStatus(((ExtAudioWrapper) mMixAudioWrap).getIsWiredHeadset());

            }
        }
    }


    private boolean mIsAttachedMode = false;
    private float mMasterAudioLevel = 1.0f;
    private float mSlaveAudioLevel = 1.0f;

    public float getMasterAudioLevel() {
        return mMasterAudioLevel;
    }

    public void setMasterAudioLevel(float var) {
        // Zero, negative and NaN inputs all become 0.0 because the comparison is false for them.
        // There is no upper clamp, so 1.5 stays 1.5.
        if (var > 0) {
            mMasterAudioLevel = var;
        } else {
            mMasterAudioLevel = 0.0f;
        }
        mediaLogsValOfPush.masterAudioLevel = mMasterAudioLevel;
        MyAudioApi.getInstance(getContext()).adjustAudioSoloVolumeScale((mMasterAudioLevel));
    }


    public float getSlaveAudioLevel() {
        return mSlaveAudioLevel;
    }

    public void setSlaveAudioLevel(float var) {
        if (var > 0) {
            mSlaveAudioLevel = var;
        } else {
            mSlaveAudioLevel = 0.0f;
        }
        // The stored level is the clamped input times 0.7, and the getter returns that scaled
        // value. Feeding it back in keeps shrinking it: 1.0 gives 0.7, and setting 0.7 again gives
        // 0.49. onRecordPCMData passes this scaled value to the mix wrapper.
        mSlaveAudioLevel *= 0.7f;
        MyAudioApi.getInstance(getContext()).adjustAudioFileVolumeScale(mSlaveAudioLevel);
    }

    private volatile boolean mIsStartMusic = false;

    public boolean getIsMusic() {
        return mIsStartMusic;
    }

    // mediaLog相关

    @Override
    public void logPushStop() {
        // clientRole 1 reports as a pusher; every other role reports as a puller.
        if (mediaLogsValOfPush.clientRole == 1) {
            pushStop_v3();

        } else {
            pullStop_v3();
        }
    }

    @Override
    public void pushOrpullWatch() {
        // Periodic watch logs stop once the room has been left.
        if (isLeaveRoom) {
            return;
        }

        if (mediaLogsValOfPush.clientRole == 1) {
            pushWatch_v3();

        } else {
            pullWatch_v3();
        }
    }

    private volatile boolean startAlreadySend = false;

    @Override
    protected void pushStart_v3() {
        mediaLogsReporters.mediaLogs2("pushStart_v3");
        // startAlreadySend is shared by the push and pull start paths. Only one start is reported
        // until a stop resets it.
        if (startAlreadySend) {
            return;
        }
        startAlreadySend = true;
        // 1 when there is no app id but there is a channel key. TextUtils.isEmpty treats null and
        // "" the same.
        mediaLogsValOfPush.isDynamicChannelKey = (TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mChannelKey)) ? 1 : 0;
        mediaLogsValOfPush.innerStartTime = System.currentTimeMillis();

        mediaLogsValOfPush.videoWidth = getVideoWidth();
        mediaLogsValOfPush.videoHeight = getVideoHight();
        mediaLogsValOfPush.cdnVideoWidth = getMergeCanvasWidth();
        mediaLogsValOfPush.cdnVideoHeight = getMergeCanvasHight();
        super.pushStart_v3();
    }


    @Override
    protected void pushStop_v3() {
        startAlreadySend = false;
        mediaLogsReporters.mediaLogs2("pushStop_v3");

        // Duration in ms is only recorded when room entry succeeded; otherwise the previous value
        // is left as it is.
        if (mediaLogsValOfPush.onEnterRoomSucced) {
            mediaLogsValOfPush.duration = (System.currentTimeMillis() - mediaLogsValOfPush.innerStartTime);
        }
        super.pushStop_v3();
    }

    protected void pushWatch_v3() {
        mediaLogsValOfPush.aCaptureSize = getAudioFrameCapture();
        mediaLogsValOfPush.aEncodeSize = getAudioEncoderSize();
        mediaLogsValOfPush.vEncodeSize = getVideoEncoderSize();
        mediaLogsValOfPush.sendsize = getWriteByte();
        mediaLogsValOfPush.conferenceType = getIsHost();
        mediaLogsValOfPush.audioBitrate = getAudioBitRate();
        mediaLogsValOfPush.videoBitrate = getVideoBitRate();
        mediaLogsValOfPush.videoFramerate = getVideoFrameRate();
        mediaLogsValOfPush.videoWidth = getVideoWidth();
        mediaLogsValOfPush.videoHeight = getVideoHight();
        mediaLogsValOfPush.receiveSize = getReceiveSize();
        mediaLogsValOfPush.vReceiveSize = getVReceiveSize();
        mediaLogsValOfPush.aReceiveSize = getAReceiveSize();
        mediaLogsValOfPush.pullDetailData = getAudioVideoStatics();

        mediaLogsValOfPush.capWidth = getParameters().targetWidth;
        mediaLogsValOfPush.capHeight = getParameters().targetHeight;
        mediaLogsValOfPush.videoMute = isVideoMute();
        mediaLogsValOfPush.audioMute = mMuteLocalAudio ? 1 : 0;

        mediaLogsValOfPush.aSendSize = ExternalAudioModule.getInstance().getTotalSendBytes();
        mediaLogsValOfPush.vSendSize = ExternalVideoModule.getInstance().getTotalSendBytes();

        mediaLogsValOfPush.transOpt = getTransOpt();

        // Divided by 1000 in integer arithmetic, so 64000 becomes 64.
        mediaLogsValOfPush.audioDynamicBitrate = MyAudioApi.getInstance(getContext()).getDynamicBitrate() / 1000;
        mediaLogsValOfPush.videoBitrateSetByuser = mrCoreParameters.videoBitrate;
        mediaLogsReporters.pushWatch_v3();
    }

    // ---拉流，主要用于观众端--Start

    @Override
    protected void pullStart_v3() {
        mediaLogsReporters.mediaLogs2("pullStartV3", startAlreadySend);
        if (startAlreadySend) {
            return;
        }
        startAlreadySend = true;
        mediaLogsValOfPush.isDynamicChannelKey = ((TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mChannelKey)) ? 1 : 0);
        mediaLogsValOfPush.innerStartTime = System.currentTimeMillis();
        super.pullStart_v3();
    }


    @Override
    protected void pullStop_v3() {
        mediaLogsReporters.mediaLogs2("pullStop_v3");
        startAlreadySend = false;
        if (mediaLogsValOfPush.onEnterRoomSucced) {
            mediaLogsValOfPush.duration = System.currentTimeMillis() - mediaLogsValOfPush.innerStartTime;
        }

        updateAvData();
        super.pullStop_v3();
    }


    protected void pullWatch_v3() {
        mediaLogsValOfPush.pullDetailData = getAudioVideoStatics();
        mediaLogsReporters.pullWatch_v3();
    }

    // ---拉流，主要用于观众端--END

    private void logPushLevelChange(int degrade) {
        // Only degrade == 1 is logged as "down"; every other value is "up".
        String evt = degrade == 1 ? "down" : "up";
        int widthWas = getParameters().encodeWidth;
        int heightWas = getParameters().encodeHeight;
        int bitRateWas = getParameters().videoBitrate;
        // The cast binds before the multiply, so a logged rate of 800.7 gives 800000.
        int bitRateIs = (int) mediaLogsValOfPush.videoBitrate * 1000;
        int fps = mOldBitrateParms;
        int codecRate = getParameters().mCodecRate;
        mediaLogsReporters.pushLevelChange(true, 0, 0, 0, 0, evt, widthWas, heightWas, bitRateWas, bitRateIs, fps, codecRate);
    }

    @Override
    public void setWatcher(IMomoPipelineWatcher watcher) {
        this.mWatcher = watcher;
    }


    @Override
    public String getPushPath() {
        // Never returns null; an unset push URL gives "".
        String urlReal = "";
        if (mediaLogsValOfPush.pushUrl != null) {
            urlReal = mediaLogsValOfPush.pushUrl;
        }
        return urlReal;
    }


    /*
     * description:开启扬声器
     * isEnableSpeakerphone：是否开启扬声器
     *
     * */
    public int setEnableSpeakerphone(boolean isEnableSpeakerphone) {
        EnterConfApi.getInstance().setSpeakerphoneOn(isEnableSpeakerphone);
        // Always returns 0, whatever the speakerphone call does.
        return 0;
    }

    /*
     * description:打开关闭本地麦克风
     * muteStatus：打开关闭判断条件：true:不打开，false:打开
     *
     * */
    public void muteLocalAudioStreamEx(boolean muteStatus) {
        this.mMuteLocalAudio = muteStatus;
        EnterConfApi.getInstance().muteLocalAudio(muteStatus);
    }

    /*
     * description:打开关闭本地麦克风
     * muteStatus：打开关闭判断条件：true:不打开，false:打开
     *
     * */
    public void muteLocalAudioStream(boolean muteStatus) {
        // mMuteLocalAudio feeds the audioMute field of the push watch log.
        this.mMuteLocalAudio = muteStatus;
        EnterConfApi.getInstance().muteLocalAudio(muteStatus);
        setMuteStatus(muteStatus);
    }

    private boolean mMuteSingerAudio = false;

    /*
     * description:KTV场景：录制的本地音频是否以静音数据送出
     * mute：true：送出静音数据；false：送出采集到的音频
     *
     * */
    public void muteSingerAudioStream(boolean mute) {
        DebugLog.e("KtvLog", "--ktv,muteSingerAudioStream:" + mMuteSingerAudio + "-->" + mute);
        // Takes effect on the next recorded frame.
        mMuteSingerAudio = mute;
    }

    /*
     * description:获取当前推流端麦克风静音打开关闭状态
     * @return:返回true:不打开，false:打开
     *
     * */
    public boolean getMuteStatus() {
        return mMuteStatus;
    }

    /*
     * description:设置当前推流端麦克风静音打开关闭状态，此值根据muteLocalAudioStream（）该方法得到同样的值
     *
     * */
    public void setMuteStatus(boolean mMuteStatus) {
        this.mMuteStatus = mMuteStatus;
    }


    /*
     * description:打开或关闭远端音频播放
     * uid：远端推流用户的uid
     * mute：打开或关闭远端音频播放。true：不播放；false：播放
     *
     * */
    public void muteRemoteAudioStream(long uid, boolean mute) {
        EnterConfApi.getInstance().muteRemoteAudio(uid, mute);
    }

    /*
     * mute：打开或关闭所有远端音频播放。true：不播放；false：播放
     *
     * */
    public void muteAllRemoteAudioStream(boolean mute) {
        EnterConfApi.getInstance().muteAllRemoteAudio(mute);
    }

}
