package com.dorviria.piplineext.codec;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.core.glcore.video.VideoChannelListener;
import com.talvetra.mediacore.audio.pcmDataAvailableCallback;
import com.talvetra.mediacore.coninf.MRtcAudioHandler;
import com.talvetra.mediacore.coninf.MRtcAudioHandlerEx;
import com.talvetra.mediacore.coninf.MRtcChannelHandler;
import com.talvetra.mediacore.coninf.MRtcClientRoleChangedHandler;
import com.talvetra.mediacore.coninf.MRtcConnectHandler;
import com.talvetra.mediacore.coninf.MRtcEventHandler;
import com.talvetra.mediacore.coninf.MRtcExitRoomHandler;
import com.talvetra.mediacore.coninf.MRtcPusherHandler;
import com.talvetra.mediacore.coninf.MRtcRealLayoutNotifyHander;
import com.talvetra.mediacore.coninf.MRtcReceiveSeiHandler;
import com.talvetra.mediacore.coninf.MRtcSurroundMusicHander;
import com.talvetra.mediacore.coninf.MRtcTokenWillExpireHander;
import com.talvetra.medialog.MediaConfigsForIJK;
import com.talvetra.medialog.MemAndCpuStatistics;
import com.talvetra.medialog.MemberInfomations;
import com.talvetra.medialog.MemberStatistics;
import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.logger.IMediaLogger;
import com.dorviria.pipline.MomoProcessingPipeline;
import com.dorviria.pipline.codec.MediaCodecFilter;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.logger.PipelineLog;
import com.dorviria.pipline.meidautil.AudioQueueThread;
import com.dorviria.pipline.meidautil.MuxerWrapper;
import com.dorviria.pipline.meidautil.PipelineConcurrentHashMap;
import com.dorviria.piplineext.MLocalRtcStats;
import com.dorviria.piplineext.MRemoteRtcStats;
import com.dorviria.piplineext.MRtcAnchorStatusHander;
import com.dorviria.piplineext.MRtcAudioStats;
import com.dorviria.piplineext.MRtcAudioStatsUpdataHander;
import com.dorviria.piplineext.MRtcLocalRemoteUpdataHandle;
import com.dorviria.piplineext.MRtcStats;
import com.dorviria.piplineext.MRtcStatsUpdataHandle;
import com.dorviria.piplineext.MRtcVideoLossUpdataHandle;
import com.dorviria.piplineext.MomoPipelineExt;
import com.dorviria.piplineext.VideoChannelListenerEx;
import com.dorviria.piplineext.VideoTextureListener;
import com.dorviria.piplineext.config.LinkMicParameters;
import com.wushuangtech.api.EnterConfApi;
import com.wushuangtech.api.EnterConfApiCallback;
import com.wushuangtech.api.ExternalAudioModule;
import com.wushuangtech.api.ExternalVideoModule;
import com.wushuangtech.api.ExternalVideoModuleCallback;
import com.wushuangtech.audiocore.AudioFileMixCallback;
import com.wushuangtech.audiocore.ExternalAudioProcessCallback;
import com.wushuangtech.audiocore.MyAudioApi;
import com.wushuangtech.videocore.MyVideoApi;
import java.util.concurrent.ConcurrentHashMap;

import org.TTTRtc.voiceengine.WebRtcAudioUtils;

/**
 * Pipeline filter that joins this pipeline to the EnterConfApi, MyAudioApi and ExternalVideoModule
 * engines. Each constructor registers this instance as a callback on those shared singletons, so
 * the engine callbacks implemented here reach whichever filter registered last.
 */
public class WeilaPushFilter extends MediaCodecFilter implements AudioFileMixCallback, MuxerWrapper, EnterConfApiCallback
        , ExternalAudioProcessCallback, ExternalVideoModuleCallback, IAudioCodecInput, IMediaLogger, MomoProcessingPipeline.OnFPSRateListener{
    private static final String LOG_TAG = "WeilaPushFilter";
    MomoPipelineExt mPusher;
    private MomoEventHandler.IMomoPostEvent mPostEvent;
    private LinkMicParameters mParameters;
    private boolean mStartCapture;
    private TelephonyManager telephony;

    private long mReceiveTotalByte;
    private int mSendTotalByte;

    private AudioQueueThread mAudioQueue;
    private IAudioCodecInput.AudioFrameAvailabelCallback mCallback;
    private OnePhoneStateListener mListener;
    private MRtcClientRoleChangedHandler mMRtcClientRoleChangedHandler;
    private MRtcConnectHandler mMRtcConnectHandler;
    private boolean mMuteStatus;
    private MRtcAudioHandler mRtcAudioHandler;
    private MRtcAudioHandlerEx mRtcAudioHandlerEx;
    private MRtcAudioStatsUpdataHander mRtcAudioStatsUpdataHandle;
    private MRtcChannelHandler mRtcChannelHandler;
    private MRtcExitRoomHandler mRtcExitRoomHandler;
    private MRtcEventHandler mRtcHandler;
    private MRtcLocalRemoteUpdataHandle mRtcLRemoteStatsUpdataHandle;
    private MRtcVideoLossUpdataHandle mRtcLVideoLossUpdataHandle;
    private MRtcPusherHandler mRtcPusherHandler;
    private MRtcStatsUpdataHandle mRtcStatsUpdataHandle;
    private MRtcTokenWillExpireHander mRtcTokenWillExpireHander;

    private int encoderSize[] = new int[2];
    private boolean mEnableVideo = true;
    private boolean mEnableAudio = true;
    private PipelineConcurrentHashMap mViewMap = new PipelineConcurrentHashMap();
    private int mDecoderTextureNub;
    private int mPostTextureNub;
    private boolean mMuteLocalAudio = false;
    private boolean mMuteVideo = false;
    private String mChannelKey = "";
    private RtcEventHandlerAdapter mRtcHandlerAdapter;
    private boolean isMgited = false;
    private int mAudioProfile = 0;
    private boolean isStart = false;
    private PipelineConcurrentHashMap mDeviceInfoMap = new PipelineConcurrentHashMap();
    private PipelineConcurrentHashMap mPlayerMap = new PipelineConcurrentHashMap();
    private PipelineConcurrentHashMap<Long, MemberStatistics> memberStatisticsMap = new PipelineConcurrentHashMap<>();
    private PipelineConcurrentHashMap<Long, MemberInfomations> memberInfoMap = new PipelineConcurrentHashMap<>();
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private boolean mStartPlay = false;

    public VideoChannelListener mVideoChannellistener = null;
    private VideoChannelListenerEx mVideoChannelListenerEx = null;
    private VideoTextureListener mVideoTextureListener = null;

    private int fps = 0, renderUse = 0, codecUse = 0;
    /**
     * Default caps. maxBitrate is 500 * 1000 = 500000.
     */
    private int maxFps = 15;
    private int maxBitrate = 500 * 1000;
    private boolean mIsAgnoreSET = false;

    private boolean mAgnoreMonitor = false;
    Runnable mPauseMonitorR = null;
    //手机状态监听
    private boolean mPhoneOffHook = false;

    private ConcurrentHashMap mUserValumeMap = new ConcurrentHashMap();
    private Object objectUserValumeMap = new Object();

    private int mAudioVolumeIndicationInterval = 0;
    private HandlerThread mMonitorTread = null;
    private Object object = new Object();
    private Object mMixAudioWrapLock = new Object();
    private Handler mMonitorHandler = null;
    private ConcurrentHashMap mSpsPPSMap = new ConcurrentHashMap();
    private HandlerThread mAudioIndicatorTh = null;
    private Handler mAudioIndicatorHT = null;
    private boolean isMixed = false;
    private boolean mEnablePcmCallback = true;

    //采集音频回调pcm
    private pcmDataAvailableCallback mRecordPcmDataCallback;

    private int frame2 = 0;
    private int pcmFrame = 0;

    private MRtcStats mMRtcStats = new MRtcStats();
    private MRtcStats mPreRtcStats = new MRtcStats();
    private MRtcSurroundMusicHander mRtcSurroundMusicHander = null;

    //local&remote
    private MRemoteRtcStats mMRemoteRtcStats = new MRemoteRtcStats();
    private MLocalRtcStats mMLocalRtcStats = new MLocalRtcStats();
    private MRtcAudioStats mMRtcAudioStats = new MRtcAudioStats();
    /**
     * Volatile because the mix callback writes these values and the surround-music getters may
     * read them on a different thread. Both stay 0 until the callbacks report.
     */
    private volatile int mMuxFileLen = 0;
    private volatile int mMuxFilepos = 0;

    private int mVideoMixerBitratekbps = 750;
    private long preIDRTimeStampsMs = 0;
    private long durationOfGopMs = 0;

    private boolean mIsAttachedMode = false;

    private boolean mIsStreamReplace = false;

    private int mMaxSendRTMPFrames = 100;
    private boolean mCustZoom = false;
    /**
     * Both role fields start as broadcaster (1). Audience is 2.
     */
    private int mUserRole = CLIENT_ROLE_BROADCASTER;
    private float mMasterAudioLevel = 1.0f;
    private float mSlaveAudioLevel = 1.0f;
    /**
     * Volatile because startSurroundMusicEx sets it and the decoder status callback clears it,
     * possibly on different threads.
     */
    private volatile boolean mIsStartMusic = false;

    public int mSampleRate = 44100;
    private boolean mHighAudioQuality = false;

    private int mClientRole = CLIENT_ROLE_BROADCASTER;
    private int mOldClientRole = CLIENT_ROLE_BROADCASTER;
    private String mMergeSei = null;
    private String mOrigSei = null;
    private boolean mEnableExternStreamMode = false;
    private boolean mMuteSingerAudio = false;
    MRtcAnchorStatusHander mAnchorStatusHanderhandler = null;
    MRtcReceiveSeiHandler mReceiveSeiHandler = null;
    MRtcRealLayoutNotifyHander mRealLayoutNotifyHander = null;
    private String mAppId = null;
    private boolean mEnableLog = false;
    private String mLogPath = null;
    private boolean mRoom24hMode = false;
    private int mRoomMode = 0;

    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    private long pre_aSendSize = 0;
    private long pre_vSendSize = 0;
    private boolean bReportPublishing = false;
    private boolean bReportRTMPPublished = false;
    private long mStartTick = 0;
    private int mOldBitrateParms = 0;
    private int mAudioFrameIndex = 0;
    private long logTick = System.currentTimeMillis();
    private boolean enableVideoUseRtpRtcp = false;
    private boolean enableAudioUseRtpRtcp = false;
    private volatile boolean startAlreadySend = false;
    private int mAudioBitRate = -1;
    private int mAudioSample = 32000;
    private long lastAudioBitrateCalcTimeMs = 0;
    private long lastVideoBitrateCalcTimeMs = 0;
    private long pre_audioTotalSendBytes = 0;
    private long pre_videoTotalSendBytes = 0;
    private boolean mMixingKTV = false;
    private boolean isLeaveRoom = false;

    public WeilaPushFilter(Context context,MomoPipelineExt pusher,MomoEventHandler.IMomoPostEvent postEvent,
                           MRRecordParameters recordParameters) {
        super(context);
        mPusher=pusher;
        MemAndCpuStatistics.getInstance().init(getContext());
        mPostEvent=postEvent;
        // The parameters must be LinkMicParameters, or this cast throws ClassCastException.
        mParameters = (LinkMicParameters) recordParameters;
        mrCoreParameters=recordParameters;
        mEnableLog = mrCoreParameters.mLinkMicEnableLog;
        mLogPath = mrCoreParameters.mLinkMicLogPath;

        PipelineLog.getInstance().e(LOG_TAG, "setup: "+ mEnableLog + "," + mLogPath);
        // Logging picks the setup overload that takes the log path. Otherwise the short overload
        // is used and no path is passed.
        if (mEnableLog)
            EnterConfApi.getInstance().setup("momolive", getContext(), false, 5, mLogPath);
        else
            EnterConfApi.getInstance().setup("momolive", getContext(), 0);
        EnterConfApi.getInstance().setEnterConfApiCallback(this);

        // The external decoder plugin is installed only when the media config asks for it.
        // Otherwise null is set explicitly.
        if (MediaConfigsForIJK.getInstance().getUseVilaDecode()) {
            ExternalVideoModule.getInstance().setExternalVideoDecoderPlugin(MyVideoApi.getInstance());
        } else {
            ExternalVideoModule.getInstance().setExternalVideoDecoderPlugin(null);
        }
        ExternalVideoModule.getInstance().setExternalVideoModuleCallback(this);

        ExternalAudioModule.getInstance().setExternalAudioModuleCallback(MyAudioApi.getInstance(context));

        MyAudioApi.getInstance(context).setExternalAudioProcessCallback(this);
        // The remove call runs before the add, so the sender list is changed before
        // ExternalAudioModule is attached.
        MyAudioApi.getInstance(context).removeAudioSender(null);
        MyAudioApi.getInstance(context).addAudioSender(ExternalAudioModule.getInstance());
        // The WebRtc default sample rate is overridden only on simulators, and only for rates
        // other than 44100. mSampleRate below is set on every path.
        if (recordParameters.isRunSimulators) {
            if (recordParameters.audioRecoderSampleRate != 44100)
                WebRtcAudioUtils.setDefaultSampleRateHz(recordParameters.audioRecoderSampleRate);
        }
        setAudioSampleRate(recordParameters.audioRecoderSampleRate);

        encoderSize[0] = 352;
        encoderSize[1] = 640;

        // Only this constructor registers the phone-state listener. The appId constructor does
        // not.
        registerListener(context);
        // In a constructor these fields are still null, so both worker threads are always created
        // and started here.
        if(mMonitorTread==null) {
            mMonitorTread = new HandlerThread("VMonitor");
            mMonitorTread.start();
            mMonitorHandler = new Handler(mMonitorTread.getLooper());
        }
        if(mAudioIndicatorTh==null) {
            mAudioIndicatorTh = new HandlerThread("VolumeIndication");
            mAudioIndicatorTh.start();
            // Volume indication work runs on its own looper, not on the main thread or the monitor
            // thread.
            mAudioIndicatorHT=new AudioIndicatorHandler(this,mAudioIndicatorTh.getLooper());
        }
        mEnableExternStreamMode=mParameters.mEnableExternStreamMode;
        // Every new filter starts with audio and video enabled and local audio unmuted.
        isAudioOnly=false;
        mMuteLocalAudio=false;
        mediaLogsValOfPush.codecFilterType=257L;
        mediaLogsValOfPush.UUID=String.valueOf(this.hashCode());
        // "0" marks the constructor that passes a fixed app id string to setup. The appId
        // constructor reports "1".
        mediaLogsReporters.mediaLogs2("isDynamicKey","0");
    }

    /**
     * Same setup as the first constructor, except that it passes the caller's appId to setup,
     * skips registerListener, sets avFlag to 2 and reports isDynamicKey as "1".
     */
    public WeilaPushFilter(Context context, MomoPipelineExt pusher,MomoEventHandler.IMomoPostEvent postEvent,
                           MRRecordParameters recordParameters, String appId){
        super(context);
        mPusher=pusher;
        mAppId=appId;
        MemAndCpuStatistics.getInstance().init(getContext());
        mPostEvent=postEvent;
        mParameters = (LinkMicParameters) recordParameters;
        mrCoreParameters=recordParameters;
        mEnableLog = mrCoreParameters.mLinkMicEnableLog;
        mLogPath = mrCoreParameters.mLinkMicLogPath;

        PipelineLog.getInstance().e(LOG_TAG, "setup: "+ mEnableLog + "," + mLogPath);
        if (mEnableLog)
            EnterConfApi.getInstance().setup(mAppId, getContext(), false, 5, mLogPath);
        else
            EnterConfApi.getInstance().setup(mAppId, getContext(), 0);
        EnterConfApi.getInstance().setEnterConfApiCallback(this);

        if (MediaConfigsForIJK.getInstance().getUseVilaDecode()) {
            ExternalVideoModule.getInstance().setExternalVideoDecoderPlugin(MyVideoApi.getInstance());
        } else {
            ExternalVideoModule.getInstance().setExternalVideoDecoderPlugin(null);
        }
        ExternalVideoModule.getInstance().setExternalVideoModuleCallback(this);

        ExternalAudioModule.getInstance().setExternalAudioModuleCallback(MyAudioApi.getInstance(context));

        MyAudioApi.getInstance(context).setExternalAudioProcessCallback(this);
        MyAudioApi.getInstance(context).removeAudioSender(null);
        MyAudioApi.getInstance(context).addAudioSender(ExternalAudioModule.getInstance());
        if (recordParameters.isRunSimulators) {
            if (recordParameters.audioRecoderSampleRate != 44100)
            WebRtcAudioUtils.setDefaultSampleRateHz(recordParameters.audioRecoderSampleRate);
        }
        setAudioSampleRate(recordParameters.audioRecoderSampleRate);
        encoderSize[0] = 352;
        encoderSize[1] = 640;

        if(mMonitorTread==null) {
            mMonitorTread = new HandlerThread("VMonitor");
            mMonitorTread.start();
            mMonitorHandler = new Handler(mMonitorTread.getLooper());
        }
        if(mAudioIndicatorTh==null) {
            mAudioIndicatorTh = new HandlerThread("VolumeIndication");
            mAudioIndicatorTh.start();
            mAudioIndicatorHT=new AudioIndicatorHandler(this,mAudioIndicatorTh.getLooper());
        }
        mEnableExternStreamMode=mParameters.mEnableExternStreamMode;
        isAudioOnly=false;
        mMuteLocalAudio=false;
        mediaLogsValOfPush.avFlag=2L;
        mediaLogsValOfPush.codecFilterType=257L;
        mediaLogsValOfPush.UUID=String.valueOf(this.hashCode());
        mediaLogsReporters.mediaLogs2("isDynamicKey","1");
    }

    public void setAudioSampleRate(int sampleRate) {
        this.mSampleRate = sampleRate;
    }

    @Override
    public void setRenderSize(int width, int height) {
        super.setRenderSize(width, height);
    }

    public void enableConfLog(boolean enable, String logPath) {
        this.mEnableLog = enable;
        this.mLogPath = logPath;
        PipelineLog.getInstance().e(LOG_TAG, "enableConfLog: " + mEnableLog + "," + mLogPath);
    }

    public void enableMulPusherInRoom(boolean enable) {
        EnterConfApi.getInstance().enableCrossRoom(enable);
    }

    public void setNsStatus(boolean enable,int statusValue){
        MyAudioApi.getInstance(getContext()).setNsStatus(enable,statusValue);
    }
    @Override
    public void setAudioOnly(boolean audioOnly){
        super.setAudioOnly(audioOnly);
        isAudioOnly=audioOnly;
                // Only switching audio-only on changes mEnableVideo. Switching it off leaves
                // mEnableVideo false if it was false.
                if (isAudioOnly)
                    mEnableVideo=false;
    }
    public void resumeEffect(int soundId) {
        MyAudioApi.getInstance(getContext()).resumeEffect(soundId);
    }

    public void pauseEffect(int soundId) {
        MyAudioApi.getInstance(getContext()).pauseEffect(soundId);
    }

    public void resumeAllEffects() {
        MyAudioApi.getInstance(getContext()).resumeAllEffect();
    }

    public void pauseAllEffects() {
        MyAudioApi.getInstance(getContext()).pauseAllEffect();
    }

    public void startSurroundMusicEx(String filePath, boolean loop, boolean replace, final int playCycles) {
        // Only one file mix runs at a time. A second call is ignored until OnAudioDecoderStatus
        // clears the flag.
        if (mIsStartMusic) return;
        MyAudioApi.getInstance(getContext()).setAudioFileMixCallback(this);
        MyAudioApi.getInstance(getContext()).startAudioFileMixing(filePath, loop, playCycles);
        mIsStartMusic = true;
        // Surround music status 1 is reported on start. OnAudioDecoderStatus reports 2.
        setSurroundMusicStatus(null,1,0);
    }

    public void setRecordPcmDataCallback(pcmDataAvailableCallback recordPcmDataCallback) {
        this.mRecordPcmDataCallback = recordPcmDataCallback;
        // A null callback turns PCM delivery off, and any non-null callback turns it on.
        if (mRecordPcmDataCallback != null)
            enablePcmDataCallBack(true);
        else
            enablePcmDataCallBack(false);
    }

    @Override
    public void onFirstRemoteVideoDecoded(String s, int i, int i1) {
        // Counts first-decoded remote video streams. Nothing in this class decrements the count.
        mDecoderTextureNub++;
    }

    public void setAttachedMode(boolean value) {
        PipelineLog.getInstance().e(LOG_TAG,"setAttachedMode, set double push : "+ value);
        mIsAttachedMode = value;
    }

    public void setStreamReplaceMode(boolean value) {
        // Enabling replace mode forces the PCM callback on and starts the mix. Disabling it only
        // clears the flag and does not stop the mix.
        if (value)
            PipelineLog.getInstance().e(LOG_TAG,"set Stream ReplaceMode");
        mIsStreamReplace = value;
        if (mIsStreamReplace) {
            mEnablePcmCallback = true;
            startMix();
        }
        PipelineLog.getInstance().e(LOG_TAG,"设置流替换模式开关: "+ mIsStreamReplace);
    }

    public void setSendFramesForPublised(int framesCount){
        mMaxSendRTMPFrames = framesCount;
    }
    public void setVideoChannellistenerEx(VideoChannelListenerEx ex) {
        mVideoChannelListenerEx = ex;
    }

    public void setVideoTexturelistener(VideoTextureListener listener) {
        this.mVideoTextureListener = listener;
    }

    /**
     * Returns the last position stored by the mix callbacks. It is widened from int and is 0
     * before any report.
     */
    public long getSurroundMusicPos() {
        return mMuxFilepos;
    }

    public void seekToSurroundMusic(int pos) {
        MyAudioApi.getInstance(getContext()).seekAudioFileTo(pos);
    }

    public void pauseSurroundMusic() {
        MyAudioApi.getInstance(getContext()).pauseAudioFileMix();
    }

    public void resumeSurroundMusic() {
        MyAudioApi.getInstance(getContext()).resumeAudioFileMix();
    }
    /**
     * Returns 0 until OnReportFileDuration has delivered a duration.
     */
    public long getSurroundMusicDuration() {
        return mMuxFileLen;
    }
    /**
     * Any decoder status is treated as the end of the mix. The start guard is released, status 2
     * is reported, and the event handler is notified if one is set.
     */
    @Override
    public void OnAudioDecoderStatus(AudioFileMixCallback.AudioFileMixStatus decoderStatus) {
        mIsStartMusic = false;
        setSurroundMusicStatus(null,2,0);
        if(mRtcHandler!=null)
            mRtcHandler.onAudioMixingFinished();
    }

    public void setCustZoomFlag(boolean value){
        mCustZoom = value;
    }

    public boolean playEffect(int soundID, String effectFile, int publish, double volume, double pitch, boolean circle_play) {
        // Every publish value except -1 is shifted up by one before it reaches MyAudioApi. For
        // example, 0 becomes 1 and 1 becomes 2, while -1 passes through unchanged.
        return MyAudioApi.getInstance(getContext()).playEffect(soundID, effectFile, publish == -1 ? publish : publish+ 1, volume, pitch, circle_play);
    }
    public void stopEffect(int soundID) {
        MyAudioApi.getInstance(getContext()).stopEffect(soundID);
    }

    public void setVolumeOfEffects(int soundID, double volume) {
        MyAudioApi.getInstance(getContext()).setVolumeOfEffect(soundID,volume);
    }
    public double getVolumeOfEffects(int soundID) {
        return MyAudioApi.getInstance(getContext()).getVolumeOfEffect(soundID);
    }
    public void setEffectsVolume(double volume){
        MyAudioApi.getInstance(getContext()).setEffectsVolume(volume);
    }
    public double getEffectsVolume(){
        return MyAudioApi.getInstance(getContext()).getEffectsVolume();
    }
    public void stopAllEffects(){
        MyAudioApi.getInstance(getContext()).stopAllEffect();
    }
    @Override
    public void OnReportFileDuration(int duration) {
        this.mMuxFileLen = duration;
    }

}
