/*
 * Connects the pipeline's encoder and audio path to a conference room run through EnterConfApi,
 * ExternalVideoModule, ExternalAudioModule and MyAudioApi. The constructors register this object
 * as the room, external-video and audio-process callback. startRecord enters the room on a worker
 * thread; startRecordWithNotJoinRoom followed by JoinRoom splits that into two steps. Encoded
 * frames then arrive from MediaCodecFilter through writeSampleData or writeSoftVideoSample and go
 * out through pushEncodedVideoData. Room callbacks keep per-user maps of device ids, players,
 * statistics and views, and forward events to the registered handlers on the main looper. Two
 * HandlerThreads, a remote-video stall monitor and a repeating volume indicator, run from
 * construction until stopConf or stopConfWithNotLeaveRoom quits them.
 */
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
import com.dorviria.pipline.MomoEvent;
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
import android.media.MediaFormat;
import android.util.Log;
import androidx.collection.LongSparseArray;
import com.talvetra.mediacore.audio.AudioVolumeWeight;
import com.dorviria.piplineext.MRtcVideoLoss;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import android.media.MediaCodec;
import android.opengl.EGLContext;
import android.text.TextUtils;
import com.talvetra.baseutil.DebugLog;
import java.security.InvalidParameterException;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Message;
import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.MomoSurfaceRender;
import java.io.StringReader;
import java.util.Map;
import java.util.Set;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import tv.danmaku.ijk.media.player.IjkConfMediaPlayer;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.view.SurfaceView;
import com.wushuangtech.videocore.RemoteSurfaceView;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.dorviria.piplineext.input.TextureInput;
import com.dorviria.piplinemomoext.input.audio.ExtAudioWrapper;
import com.wushuangtech.api.VideoSender;
import com.talvetra.baseutil.SavedFrames;
import com.dorviria.pipline.MomoInterface.audio.ISurroundMusic;
import com.dorviria.pipline.MomoInterface.logger.IMomoPipelineWatcher;
import com.dorviria.pipline.codec.MediaEncoderWrapperExt;
import com.dorviria.pipline.meidautil.MediaEncoderWrapper;
import com.dorviria.piplinemomoext.input.audio.MixAudioWrap;
import com.talvetra.medialog.MediaStatisticModel;
import com.dorviria.pipline.input.audio.AudioInput;
import java.util.Iterator;
import android.telephony.PhoneStateListener;
import com.dorviria.pipline.codec.MediaBaseCodecFilter;

/**
 * Implements the muxer, conference-callback, audio-file-mix, external audio/video and logging
 * interfaces itself. One instance is therefore the encoded-output sink that generateMuxerWrapper
 * returns and also every callback target the constructors install, so all of those paths share the
 * fields below.
 */
public class WeilaPushFilter extends MediaCodecFilter implements AudioFileMixCallback, MuxerWrapper, EnterConfApiCallback
        , ExternalAudioProcessCallback, ExternalVideoModuleCallback, IAudioCodecInput, IMediaLogger, MomoProcessingPipeline.OnFPSRateListener{
    private static final String LOG_TAG = "WeilaPushFilter";
    /**
     * Pipeline owner, used only by changeEncParam to apply a new bitrate and codec rate through
     * changeMomoPushSizeEx.
     */
    MomoPipelineExt mPusher;
    /**
     * Sink for pipeline events such as WEILA_START, WEILA_STOP and the WEILA_ERROR_* codes posted
     * from room callbacks, the worker threads and the UI handler.
     */
    private MomoEventHandler.IMomoPostEvent mPostEvent;
    /**
     * Cast from the MRRecordParameters given to the constructor, then replaced in startRecord and
     * startRecordWithNotJoinRoom. Its mMid, mUid, mWeilaSessionId and isHost fields decide user
     * identity and role throughout.
     */
    private LinkMicParameters mParameters;
    // 录制麦克风PCM数据
    private boolean mStartCapture;
    private TelephonyManager telephony;

    /**
     * Running total of the lengths of remote video packets that receiveVideoData handles while
     * playback is active.
     */
    private long mReceiveTotalByte;
    /**
     * 视频编码发送总大小
     */
    private int mSendTotalByte;

    /************************* 音频部分 ****************************/
    //微辣
    private AudioQueueThread mAudioQueue;
    /**
     * PCM frame consumer set through setOnFrameAvailabelCallback. onRecordPCMData and
     * onPlaybackPCMData deliver frames only while this is non-null. setVoicebackwardsEnable keeps
     * the record mix running while it is set.
     */
    private IAudioCodecInput.AudioFrameAvailabelCallback mCallback;
    private OnePhoneStateListener mListener;
    private MRtcClientRoleChangedHandler mMRtcClientRoleChangedHandler;
    private MRtcConnectHandler mMRtcConnectHandler;
    /**
     * Set only through setMuteStatus, which muteLocalAudioStream calls. The volume-indication
     * paths report 0 for the local user while it is true, and the indicator thread keeps
     * re-posting itself while it is true.
     */
    private boolean mMuteStatus;
    private MRtcAudioHandler mRtcAudioHandler;
    private MRtcAudioHandlerEx mRtcAudioHandlerEx;
    private MRtcAudioStatsUpdataHander mRtcAudioStatsUpdataHandle;
    private MRtcChannelHandler mRtcChannelHandler;
    private MRtcExitRoomHandler mRtcExitRoomHandler;
    private MRtcEventHandler mRtcHandler;
    private MRtcLocalRemoteUpdataHandle mRtcLRemoteStatsUpdataHandle;
    private MRtcVideoLossUpdataHandle mRtcLVideoLossUpdataHandle;//派发视频丢包情况
    private MRtcPusherHandler mRtcPusherHandler;//推流回调
    private MRtcStatsUpdataHandle mRtcStatsUpdataHandle;
    private MRtcTokenWillExpireHander mRtcTokenWillExpireHander;

    /**
     * Encode width and height returned by getEncodeSize as the same array, not a copy. It starts
     * as 352 by 640 in the constructors and is overwritten from the encode size in startRecord.
     */
    private int encoderSize[] = new int[2];
    /**
     * 开启视频
     */
    private boolean mEnableVideo = true;//是否启动视频
    /**
     * Read by onEnterRoom: a broadcaster applies for speak permission only while this is true.
     */
    private boolean mEnableAudio = true;//是否启动音频
    /**
     * Keys are remote user ids for which receiveVideoData has already created a view or texture.
     * Only the first packet for a user creates one, and later packets only update the player size.
     */
    private PipelineConcurrentHashMap mViewMap = new PipelineConcurrentHashMap();
    /**
     * Counts onFirstRemoteVideoDecoded calls plus every remote video packet that receiveVideoData
     * accepts. Both getDecodeFrameCount and getRenderFrameCount return it.
     */
    private int mDecoderTextureNub;
    /**
     * Counts video frames handed to the external video module, unless the filter is audio-only.
     * Both getEncodeFrameCount and getCaptureFrameCount return it.
     */
    private int mPostTextureNub;
    /**
     * mute本地音频
     */
    private boolean mMuteLocalAudio = false;
    private boolean mMuteVideo = false;
    private String mChannelKey = "";
    private RtcEventHandlerAdapter mRtcHandlerAdapter;
    private boolean isMgited = false;
    private int mAudioProfile = 0;
    private boolean isStart = false;
    /**
     * user id 和 device id 对应关系
     */
    private PipelineConcurrentHashMap mDeviceInfoMap = new PipelineConcurrentHashMap();
    /**
     * 按用户ID持有远端视频的IjkConfMediaPlayer播放器
     */
    private PipelineConcurrentHashMap mPlayerMap = new PipelineConcurrentHashMap();
    /**
     * Per-user receive statistics created in onMemberEnter, filled by updateAvData and
     * receiveVideoData, and removed in onMemberExit. getAudioVideoStatics serialises it for the
     * watch logs.
     */
    private PipelineConcurrentHashMap<Long, MemberStatistics> memberStatisticsMap = new PipelineConcurrentHashMap<>();
    /**
     * Per-user role and first-frame state created in onMemberEnter. receiveVideoData, onMemberExit
     * and onKickedOut read it to emit render-start and stop events once per member.
     */
    private PipelineConcurrentHashMap<Long, MemberInfomations> memberInfoMap = new PipelineConcurrentHashMap<>();
    /**
     * Main-looper handler. Listener calls that create views, and the pause timeout, are posted
     * here so they run on the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Gates receiveVideoData's feeding of players. onMemberEnter sets it when a video member is
     * set up with an SDK-side player; pauseRecording clears it and resumeRecording sets it again.
     */
    private boolean mStartPlay = false;

    public VideoChannelListener mVideoChannellistener = null;
    private VideoChannelListenerEx mVideoChannelListenerEx = null;
    private VideoTextureListener mVideoTextureListener = null;

    /**
     * Updated by onFpsInfoChange and returned by getVideoFrameRate, getRenderToDisplayCost and
     * getRenderToCodecSurfaceCost.
     */
    private int fps = 0, renderUse = 0, codecUse = 0;
    /**
     * Defaults that startRecord replaces with the codec rate and video bitrate of the parameters.
     * resetCodec refreshes maxBitrate.
     */
    private int maxFps = 15;
    private int maxBitrate = 500 * 1000;
    /**
     * 为 true 时不上报视频宽高
     */
    private boolean mIsAgnoreSET = false;

    /**
     * When true, the 35-second stall check scheduled by receiveVideoData returns without raising
     * an error.
     */
    private boolean mAgnoreMonitor = false;
    /**
     * The pending pause-timeout runnable. It is kept so that a later pause or resumeRecording can
     * remove it from mUIHandler.
     */
    Runnable mPauseMonitorR = null;
    //手机状态监听
    private boolean mPhoneOffHook = false;

    /**
     * 音量提示map
     */
    private ConcurrentHashMap mUserValumeMap = new ConcurrentHashMap();
    /**
     * Lock that guards mUserValumeMap between onAudioLevelReport, onMemberExit and the indicator
     * thread's message handling.
     */
    private Object objectUserValumeMap = new Object();

    /**
     * Interval in milliseconds used to re-post message 100 on the indicator thread. A value of 0
     * or less cancels that loop in enableAudioVolumeIndication.
     */
    private int mAudioVolumeIndicationInterval = 0;
    private HandlerThread mMonitorTread = null;
    /**
     * Lock guarding mMonitorHandler and mAudioIndicatorHT. The stop methods null those fields
     * under it, so the schedulers that check them under the same lock never post to a quit thread.
     */
    private Object object = new Object();
    /**
     * Lock for the inherited mMixAudioWrap. onRecordPCMData, addExtAudio, setSurroundMusicStatus
     * and the stop methods all take it before touching the wrapper.
     */
    private Object mMixAudioWrapLock = new Object();
    private Handler mMonitorHandler = null;
    private ConcurrentHashMap mSpsPPSMap = new ConcurrentHashMap();
    private HandlerThread mAudioIndicatorTh = null;
    private Handler mAudioIndicatorHT = null;
    /**
     * True while MyAudioApi record/play mixing is running. startMix and stopMix check it so they
     * do not start or stop the mix twice.
     */
    private boolean isMixed = false;
    /**
     * Whether mixed PCM should be produced. startMix does nothing while it is false, and
     * stream-replace mode forces it to true.
     */
    private boolean mEnablePcmCallback = true;

    //采集音频回调pcm
    private pcmDataAvailableCallback mRecordPcmDataCallback;

    /**
     * Shared by writeSoftVideoSample_i and writeVideoPacket. Both increment it, and the publishing
     * notifications are keyed off its value.
     */
    private int sentVideoFrameCount = 0;
    private int pcmFrame = 0;

    /**
     * Holds per-interval byte deltas sent to mRtcStatsUpdataHandle. mPreRtcStats keeps the totals
     * from the previous report so each report carries only the difference.
     */
    private MRtcStats mMRtcStats = new MRtcStats();
    private MRtcStats mPreRtcStats = new MRtcStats();
    private MRtcSurroundMusicHander mRtcSurroundMusicHander = null;//环绕声音处理

    //local&remote
    private MRemoteRtcStats mMRemoteRtcStats = new MRemoteRtcStats();
    private MLocalRtcStats mMLocalRtcStats = new MLocalRtcStats();
    private MRtcAudioStats mMRtcAudioStats = new MRtcAudioStats();
    /**
     * Written from the audio-file mixer callbacks and read by getSurroundMusicDuration and
     * getSurroundMusicPos. They are volatile because the writer and reader threads differ.
     */
    private volatile int mMuxFileLen = 0;
    private volatile int mMuxFilepos = 0;

    //============================================音视频功能相关设置===============================================
    /**
     * 设置合流码率
     *
     * @param bitRate 码率
     * @param width   设置合流宽度
     * @param height  设置合流高度
     * @param frame   设置合流帧率
     */
    private int mVideoMixerBitratekbps = 750;
    /**
     * Time of the previous key frame, in ms. Together with the next key frame's time it gives
     * durationOfGopMs; 0 means no key frame seen yet.
     */
    private long preIDRTimeStampsMs = 0;
    private long durationOfGopMs = 0;//ms级，相邻两个关键帧时间戳的间隔大小。表示有多少毫秒

    //是否SDK内部编码
    private boolean mIsAttachedMode = false;

    /**
     * 流替换模式支持
     */
    private boolean mIsStreamReplace = false;

    private int mMaxSendRTMPFrames = 100;
    private boolean mCustZoom = false;
    /**
     * Both role fields start as broadcaster (1). Audience is 2.
     */
    //==============================角色相关
    private int mUserRole = CLIENT_ROLE_BROADCASTER;
    /**
     * Master and slave (music) gains. setSlaveAudioLevel stores the slave value already multiplied
     * by 0.7, and onRecordPCMData applies it to the mix wrapper on every frame.
     */
    private float mMasterAudioLevel = 1.0f;
    private float mSlaveAudioLevel = 1.0f;
    /**
     * True between a surround-music start and its end, stop or decoder status callback. Both start
     * methods return early while it is set.
     */
    private volatile boolean mIsStartMusic = false;

    // 混音采样率
    public int mSampleRate = 44100;
    private boolean mHighAudioQuality = false;

    /**
     * Client role as the caller sees it, 1 broadcaster or 2 audience. It is separate from
     * mUserRole, which startRecord and changeRole set to the SDK codes 1 for host, 2 for non-host
     * broadcaster and 3 for audience.
     */
    private int mClientRole = CLIENT_ROLE_BROADCASTER;
    private int mOldClientRole = CLIENT_ROLE_BROADCASTER;
    /**
     * mMergeSei is the caller's own SEI JSON and mOrigSei the last string given to setSei(String).
     * onEnterRoom re-applies mOrigSei after a successful entry.
     */
    private String mMergeSei = null;
    private String mOrigSei = null;
    /**
     * Enables the second (dual) encoded stream. It is passed to enableDualVideoStream in
     * startRecord and gates pushDualEncodedVideoData.
     */
    private boolean mEnableExternStreamMode = false;
    /**
     * 为 true 时本地音量按 0 上报
     */
    private boolean mMuteSingerAudio = false;
    /**
     * Optional handlers, each set by its add method. Every call site checks for null before use.
     */
    MRtcAnchorStatusHander mAnchorStatusHanderhandler = null;
    MRtcReceiveSeiHandler mReceiveSeiHandler = null;
    MRtcRealLayoutNotifyHander mRealLayoutNotifyHander = null;
    /**
     * Application id used only by the second constructor's setup. An empty value combined with a
     * non-empty channel key marks the session as dynamic-key in the start logs.
     */
    private String mAppId = null;
    private boolean mEnableLog = false;
    private String mLogPath = null;
    /**
     * 设置房间为 24 小时模式
     *
     * @param enable true 表示开启 24 小时模式, false 表示禁止 24 小时模式
     */
    /**
     * 是否是24小时模式
     */
    private boolean mRoom24hMode = false;
    /**
     * 设置房间模式
     *
     * @param mode EnterConfApi.RoomMode 的序号, 取值 0 到 3
     */
    private int mRoomMode = 0;

    /**
     * Client role values compared against mClientRole and mediaLogsValOfPush.clientRole
     * throughout.
     */
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    private long pre_aSendSize = 0;
    private long pre_vSendSize = 0;
    /**
     * Publishing-report state for writeVideoPacket: the first flag is set after 30 frames and
     * mStartTick records when, and the second is set once 5000 ms have passed since then.
     */
    private boolean bReportPublishing = false;
    private boolean bReportRTMPPublished = false;
    private long mStartTick = 0;
    private int mOldBitrateParms = 0;
    private int mAudioFrameIndex = 0;
    /**
     * Time of the last once-per-second log line in onRecordPCMData.
     */
    private long logTick = System.currentTimeMillis();
    /**
     * 为 true 时使用 sdk 统计的视频丢包率
     */
    private boolean enableVideoUseRtpRtcp = false;
    private boolean enableAudioUseRtpRtcp = false;
    /**
     * Makes pushStart_v3 and pullStart_v3 run once until the matching stop clears it. It is
     * volatile because callbacks from different threads call them.
     */
    private volatile boolean startAlreadySend = false;
    private int mAudioBitRate = -1;
    private int mAudioSample = 32000;
    /**
     * State for getAudioBitRate and getVideoBitRate: the time and the send total of the previous
     * call, from which each call derives the rate since then.
     */
    private long lastAudioBitrateCalcTimeMs = 0;
    private long lastVideoBitrateCalcTimeMs = 0;
    private long pre_audioTotalSendBytes = 0;
    private long pre_videoTotalSendBytes = 0;
    /**
     * KTV 混音是否进行中
     */
    private boolean mMixingKTV = false;
    /**
     * Set by LeaveRoom so the push-stop log is written once and periodic watch logging stops.
     * JoinRoom clears it.
     */
    private boolean isLeaveRoom = false;

    public WeilaPushFilter(Context context,MomoPipelineExt pusher,MomoEventHandler.IMomoPostEvent postEvent,
                           MRRecordParameters recordParameters) {
        // Both constructors do the same wiring except for the setup call, the media-log flags and
        // registerListener. Changes to one should be mirrored in the other.
        super(context);
        mPusher=pusher;
        MemAndCpuStatistics.getInstance().init(getContext());
        mPostEvent=postEvent;
        mParameters = (LinkMicParameters) recordParameters;
        mrCoreParameters=recordParameters;
        mEnableLog = mrCoreParameters.mLinkMicEnableLog;
        mLogPath = mrCoreParameters.mLinkMicLogPath;

        PipelineLog.getInstance().e(LOG_TAG, "setup: "+ mEnableLog + "," + mLogPath);
        // With logging enabled the five-argument setup also passes mLogPath; otherwise the
        // three-argument form is used. The callback is installed right after setup.
        if (mEnableLog)
            EnterConfApi.getInstance().setup("momolive", getContext(), false, 5, mLogPath);
        else
            EnterConfApi.getInstance().setup("momolive", getContext(), 0);
        EnterConfApi.getInstance().setEnterConfApiCallback(this);

        // When the configuration asks for SDK-side decoding, MyVideoApi becomes the decoder plugin
        // and onMemberEnter creates RemoteSurfaceView views. Otherwise receiveVideoData feeds
        // IjkConfMediaPlayer instances itself.
        if (MediaConfigsForIJK.getInstance().getUseVilaDecode()) {
            ExternalVideoModule.getInstance().setExternalVideoDecoderPlugin(MyVideoApi.getInstance());
        } else {
            ExternalVideoModule.getInstance().setExternalVideoDecoderPlugin(null);
        }
        ExternalVideoModule.getInstance().setExternalVideoModuleCallback(this);

        // The audio module's callback is the MyAudioApi singleton, and this object receives
        // processed PCM from MyAudioApi. Clearing senders with removeAudioSender(null) before
        // adding ExternalAudioModule leaves that module as the only sender registered here.
        ExternalAudioModule.getInstance().setExternalAudioModuleCallback(MyAudioApi.getInstance(context));

        MyAudioApi.getInstance(context).setExternalAudioProcessCallback(this);
        MyAudioApi.getInstance(context).removeAudioSender(null);
        MyAudioApi.getInstance(context).addAudioSender(ExternalAudioModule.getInstance());
        // Only on simulators, and only when the recorder rate differs from 44100, is the WebRTC
        // default rate overridden.
        if (recordParameters.isRunSimulators) {
            if (recordParameters.audioRecoderSampleRate != 44100)
                WebRtcAudioUtils.setDefaultSampleRateHz(recordParameters.audioRecoderSampleRate);
        }
        setAudioSampleRate(recordParameters.audioRecoderSampleRate);

        encoderSize[0] = 352;
        encoderSize[1] = 640;

        registerListener(context);
        // The fields start as null, so on construction both threads are always created. The null
        // checks only matter if this code ran again on the same instance.
        if(mMonitorTread==null) {
            mMonitorTread = new HandlerThread("VMonitor");
            mMonitorTread.start();
            mMonitorHandler = new Handler(mMonitorTread.getLooper());
        }
        if(mAudioIndicatorTh==null) {
            mAudioIndicatorTh = new HandlerThread("VolumeIndication");
            mAudioIndicatorTh.start();
            // The indicator handler runs on its own looper, so periodic volume callbacks do not
            // block the main thread.
            mAudioIndicatorHT=new AudioIndicatorHandler(this,mAudioIndicatorTh.getLooper());
        }
        mEnableExternStreamMode=mParameters.mEnableExternStreamMode;
        isAudioOnly=false;
        mMuteLocalAudio=false;
        // The hash code of this instance serves as the session UUID in media logs. This
        // constructor logs isDynamicKey as "0", the appId constructor as "1".
        mediaLogsValOfPush.codecFilterType=MomoEvent.TOPR_WEILA;
        mediaLogsValOfPush.UUID=String.valueOf(this.hashCode());
        mediaLogsReporters.mediaLogs2("isDynamicKey","0");
    }

    public WeilaPushFilter(Context context, MomoPipelineExt pusher,MomoEventHandler.IMomoPostEvent postEvent,
                           MRRecordParameters recordParameters, String appId){
        // Differs from the first constructor in passing mAppId to setup, setting avFlag to 2 and
        // not calling registerListener.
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
        mediaLogsValOfPush.codecFilterType=MomoEvent.TOPR_WEILA;
        mediaLogsValOfPush.UUID=String.valueOf(this.hashCode());
        mediaLogsReporters.mediaLogs2("isDynamicKey","1");
    }

    public void setAudioSampleRate(int sampleRate) {
        // Used as the mix sample rate in startMix, setVoicebackwardsEnable and startMix_KTV, and
        // stamped on the PCM frames handed to callbacks.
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
        // Turning audio-only on also clears mEnableVideo. Turning it off leaves mEnableVideo as it
        // was, so video must be re-enabled with enableVideo.
        super.setAudioOnly(audioOnly);
        isAudioOnly=audioOnly;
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
        // A second start while music is playing is ignored. After a successful start the wrapper's
        // listener is told status 1 through setSurroundMusicStatus.
        if (mIsStartMusic) return;
        MyAudioApi.getInstance(getContext()).setAudioFileMixCallback(this);
        MyAudioApi.getInstance(getContext()).startAudioFileMixing(filePath, loop, playCycles);
        mIsStartMusic = true;
        setSurroundMusicStatus(null,1,0);
    }

    public void setRecordPcmDataCallback(pcmDataAvailableCallback recordPcmDataCallback) {
        // A null callback turns PCM callbacks off and stops the mix, a non-null one starts it. In
        // stream-replace mode enablePcmDataCallBack keeps them on regardless.
        this.mRecordPcmDataCallback = recordPcmDataCallback;
        if (mRecordPcmDataCallback != null)
            enablePcmDataCallBack(true);
        else
            enablePcmDataCallBack(false);
    }

    @Override
    public void onFirstRemoteVideoDecoded(String s, int i, int i1) {
        // Shares mDecoderTextureNub with receiveVideoData, so decode and render counts include
        // these first-frame events.
        mDecoderTextureNub++;
    }

    public void setAttachedMode(boolean value) {
        PipelineLog.getInstance().e(LOG_TAG,"setAttachedMode, set double push : "+ value);
        mIsAttachedMode = value;
    }

    public void setStreamReplaceMode(boolean value) {
        // Enabling forces PCM callbacks on and starts the mix. Disabling only clears the flag and
        // leaves the mix running.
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

    public long getSurroundMusicPos() {
        // Returns the last value OnReportPlayoutSeconds stored, 0 until the mixer reports one.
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
    public long getSurroundMusicDuration() {
        return mMuxFileLen;
    }
    @Override
    public void OnAudioDecoderStatus(AudioFileMixCallback.AudioFileMixStatus decoderStatus) {
        // Every decoder status is treated as the end of the music: the flag is cleared, status 2
        // is reported and onAudioMixingFinished is called.
        mIsStartMusic = false;
        setSurroundMusicStatus(null,2,0);
        if(mRtcHandler!=null)
            mRtcHandler.onAudioMixingFinished();
    }

    public void setCustZoomFlag(boolean value){
        mCustZoom = value;
    }

    public boolean playEffect(int soundID, String effectFile, int publish, double volume, double pitch, boolean circle_play) {
        // A publish value of -1 is passed through unchanged; any other value is shifted up by one,
        // so 0 becomes 1 and 1 becomes 2.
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

    @Override
    public void OnReportPlayoutSeconds(int fileposMs) {
        this.mMuxFilepos = fileposMs;
    }

    @Override
    public void OnReportPlayoutError() {
        if (mRtcSurroundMusicHander != null) {
            mRtcSurroundMusicHander.OnReportPlayoutError(0);
        }
    }

    @Override
    public void OnBufferingBegin() {
        if (mRtcSurroundMusicHander != null) {
            mRtcSurroundMusicHander.OnBufferingBegin();
        }
    }

    @Override
    public void OnBufferingEnd() {
        if (mRtcSurroundMusicHander != null) {
            mRtcSurroundMusicHander.OnBufferingEnd();
        }
    }

    @Override
    public void reportMediaServerIp(String streamid, String serverip) {
        // The server IP is recorded for getServerIpAddr. The push-start log is sent only for a
        // broadcaster that has entered the room, and pushStart_v3 itself ignores repeats.
        mediaLogsReporters.mediaLogs2("reportMediaServerIp",mediaLogsValOfPush.clientRole,mediaLogsValOfPush.onEnterRoomSucced);

        if(serverip != null){
            mediaLogsValOfPush.serverIp =serverip;
        }
        if(mediaLogsValOfPush.clientRole ==CLIENT_ROLE_BROADCASTER
                &&mediaLogsValOfPush.onEnterRoomSucced ){
            pushStart_v3();
        }
    }
    @Override
    public void reportUseRtpRtcp(boolean audioUseRtpRtcp, boolean videoUseRtpRtcp) {
        // The flags feed getTransOpt and the loss and lag figures in updateAvData.
        this.enableAudioUseRtpRtcp =audioUseRtpRtcp;
        this.enableVideoUseRtpRtcp =videoUseRtpRtcp;
    }


    //语音音量回调
    public void onReportAudioLevelAll(LongSparseArray<EnterConfApi.AudioLevel> audioLevelSparseArray) {
        if(audioLevelSparseArray == null){
            return ;
        }
        if (mRtcAudioHandlerEx != null) {
            AudioVolumeWeight[] audioVolumeWeights = new AudioVolumeWeight[audioLevelSparseArray.size()];
            for (int i=0;i<audioLevelSparseArray.size();i++){
                long userid =audioLevelSparseArray.keyAt(i);
                EnterConfApi.AudioLevel audioLevel = audioLevelSparseArray.valueAt(i);

                AudioVolumeWeight audioVolumeWeight = new AudioVolumeWeight();
                audioVolumeWeight.uid = (int) userid;
                if (getMuteStatus() && userid == mParameters.mUid) {        //如果本地静音了发送本地静音后的声音大小
                    audioVolumeWeight.volume = 0;
                }else{
                    audioVolumeWeight.volume = audioLevel.audioLevel * 1.0f / 9f;
                }
                audioVolumeWeights[i] = audioVolumeWeight;
            }
            mRtcAudioHandlerEx.onAudioVolumeIndication(audioVolumeWeights, 1);
        }
    }

    @Override
    public void firstAudioFrameDecoded(long uid) {
        mediaLogsReporters.mediaLogs2("firstAudioFrameDecoded",uid,mediaLogsValOfPush.clientRole);
        mediaLogsValOfPush.audioRenderTime=System.currentTimeMillis() -mediaLogsValOfPush.innerStartTime;
        //连接第一路流后如果是观众的话就去拉流
        if (mediaLogsValOfPush.clientRole != CLIENT_ROLE_BROADCASTER) {
            pullStart_v3();
        }
    }

    public void setVideoMixerBitrate(int bitRate, int width, int height, int frame) {
        // The bitrate is converted from bps to kbps by integer division, so 750000 becomes 750 and
        // 999 becomes 0.
        mVideoMixerBitratekbps = bitRate / 1000;
        EnterConfApi.getInstance().setVideoMixerParams(mVideoMixerBitratekbps, width, height, frame);
    }

    /**
     * 设置当前用户推流时，可以关闭视频采集
     *
     * @param enabled false 表示不采集视频, true 表示采集视频
     */
    public void enableVideo(boolean enabled) {
        // Mutes local video in the room when disabled. The flag also decides the mute state
        // onEnterRoom applies and whether the stall monitor acts.
        mEnableVideo = enabled;
        EnterConfApi.getInstance().muteLocalVideo(!enabled);
    }

    /**
     * 设置当前用户推流时，可以关闭音频采集
     *
     * @param enabled false 表示不采集音频, true 表示采集音频
     */
    public void enableAudio(boolean enabled) {
        // Also read in onEnterRoom, where a broadcaster applies for speak permission only while
        // audio is enabled.
        mEnableAudio = enabled;
        EnterConfApi.getInstance().enableAudio(enabled);
    }

    public void setRoom24hMode(boolean enable) {
        mRoom24hMode = enable;
    }

    public void setRoomMode(int mode) {
        // Modes outside 0 to 3 are ignored without any error, and the previous mRoomMode stays.
        if (mode >= 0 && mode <= 3) {
            Log.e("weila", "setRoomMode: mode=" + mode);
            mRoomMode = mode;
            EnterConfApi.getInstance().setRoomMode(EnterConfApi.RoomMode.values()[(mode)]);
        }
    }

    public void addMRtcAnchorStatusHandle(MRtcAnchorStatusHander mRtcAnchorStatusHandle) {
        mAnchorStatusHanderhandler = mRtcAnchorStatusHandle;
    }

    /**
     * 设置房间模式，是否使用服务器合流功能
     *
     * @param mode            EnterConfApi.RoomMode 的序号
     * @param isUseAudioMixer true 表示使用服务器的合流功能,
     *                        false表示禁止服务器的合流功能
     */
    public void setRoomMode(int mode, boolean isUseAudioMixer) {
        // Unlike the one-argument overload, mode is not range-checked. It must be a valid RoomMode
        // ordinal, or values()[mode] throws ArrayIndexOutOfBoundsException.
        Log.e("weila", "setRoomMode: mode=" + mode + ";useServerAudioMixer=" + isUseAudioMixer);
        mRoomMode = mode;
        EnterConfApi.getInstance().setRoomMode(EnterConfApi.RoomMode.values()[(mode)], isUseAudioMixer);
    }


    //===============================设备相关设置
    /**
     * 设置视频流通道回调
     *
     * @param videoChannelListener 视频流信息回调
     */
    public void setVideoChannellistener(VideoChannelListener videoChannelListener) {
        mVideoChannellistener = videoChannelListener;
    }

    @Override
    public void setSoftCodec(boolean enable) {
        super.setSoftCodec(enable);
    }

    //=============================SDK外部编码部分代码调用=============================================================
    @Override
    public int addMediaTrack(MediaFormat format, int t) {
        // Track registration is delegated to the inherited processMediaTrack. writeSampleData then
        // routes indices 1 and 2 as audio and video.
        return processMediaTrack(format, t);
    }

    @Override
    public boolean isStarting() {
        // Reflects startMuxing and stopMuxing. startRecord also returns early while it is true.
        return mIsRunning;
    }
    @Override
    public void writeSoftEncodeData(final ByteBuffer byteBuffer) {
        // In attached mode on a real device, soft-encoded data is not forwarded to the base class.
        // On simulators it always is.
        if (mParameters.isRunSimulators || !mIsAttachedMode) {
            super.writeSoftEncodeData(byteBuffer);
        }
    }
    //用来派发开始推流事件的状态
    private void notifyPublished() {
        // onIsPublishing doubles as a once-only flag and the time of the first report. Only the
        // first call with it at 0 posts WEILA_PUBLISHING.
        if(mediaLogsValOfPush.onIsPublishing==0){
            mPostEvent.postEventFromNativeMomoCodec(MomoEvent.WEILA_PUBLISHING, 0, 0, this);
            mediaLogsValOfPush.onIsPublishing=System.currentTimeMillis();
        }
    }

    public void setRole(int role) {
        // Only stores the role. Before entry it decides mUserRole in startRecord; after entry
        // changeRole must be used to move the room role.
        mClientRole = role;
        mediaLogsReporters.mediaLogs2("setRole", role);
    }

    public int changeRole(int role) {
        mediaLogsReporters.mediaLogs2("changeRole", role);

        // Repeating the current role does nothing. A change maps 1 to SDK role 1 for a host or 2
        // otherwise, and audience to 3, then swaps the logging session: audience stops push and
        // starts pull, broadcaster the reverse. The return value is always 0.
        if (mClientRole != role) {
            if (role == 1) {
                if (mParameters.isHost) {
                    mUserRole = 1;
                } else {
                    mUserRole = 2;
                }
            } else {
                mUserRole = 3;
            }

            EnterConfApi.getInstance().changeUserRole(mUserRole);
            mOldClientRole = mClientRole;
            mClientRole = role;
            mediaLogsValOfPush.clientRole = mClientRole;
            if (mediaLogsValOfPush.clientRole == CLIENT_ROLE_AUDIENCE) {
                pushStop_v3();
                mediaLogsValOfPush.publishType="confAudience";
                pullStart_v3();
            } else {
                pullStop_v3();
                mediaLogsValOfPush.publishType= "M".equals(getIsHost())?"confMaster": "confSlaver";
                pushStart_v3();
            }
        }
        return 0;
    }

    @Override
    public void onUserRoleChanged(long uid, int role) {
        // 设置用户发言权限
        if (role == 3) {
            EnterConfApi.getInstance().applySpeakPermission(false);
        } else {
            EnterConfApi.getInstance().applySpeakPermission(true);
        }

        if (mMRtcClientRoleChangedHandler != null) {
            mMRtcClientRoleChangedHandler.onClientRoleChanged(mOldClientRole, role);
        }
    }

    /**
     * 返回本地用户当前视频状态的统计结果。
     */
    @Override
    public void onReportLocalVideoStats(EnterConfApiCallback.GSVideoStats localstats) {
        // Reports only when a handler is registered and stats are present. The same
        // mMLocalRtcStats object is reused for every report.
        if (mRtcLRemoteStatsUpdataHandle != null && localstats != null) {
            PipelineLog.getInstance().v("WeilaPushFilter", "onReportLocalVideoStats: bitrate=" + localstats.bitrate + ";fps=" + localstats.fps);

            mMLocalRtcStats.sentBitrate = localstats.bitrate;
            mMLocalRtcStats.sentFrameRate = localstats.fps;
            mRtcLRemoteStatsUpdataHandle.onLocalRtcStats(mMLocalRtcStats);
        }
    }

    @Override
    public void onReportLocalVideoLossRate(float lossrate) {
        if (mRtcLVideoLossUpdataHandle != null) {
            // A fresh object per report carries the loss rate and mMid as the user id.
            MRtcVideoLoss localstats = new MRtcVideoLoss();
            localstats.lossrate = lossrate;
            localstats.userId = mParameters.mMid;
            mRtcLVideoLossUpdataHandle.onLocalRtcLoss(localstats);
        }
    }

    /**
     * 返回远端用户当前视频状态的统计结果。
     */
    @Override
    public void onReportRemoteVideoStats(ArrayList<EnterConfApiCallback.GSVideoStats> remoteStatses) {
        // One shared mMRemoteRtcStats is overwritten and passed to the handler for each entry in
        // turn, so a handler that keeps it past the call sees later entries' values. Width, height
        // and delay are always 0.
        if (remoteStatses == null || remoteStatses.size() <= 0) {
            return;
        }
        if (mRtcLRemoteStatsUpdataHandle == null) {
            return;
        }
        for (int i = 0; i < remoteStatses.size(); i++) {
            mMRemoteRtcStats.delay = 0;
            mMRemoteRtcStats.height = 0;
            mMRemoteRtcStats.delay = 0;
            mMRemoteRtcStats.receivedBitrate = remoteStatses.get(i).bitrate;
            mMRemoteRtcStats.receivedFrameRate = remoteStatses.get(i).fps;
            mMRemoteRtcStats.rxStreamType = 0;
            mMRemoteRtcStats.uid = (int)remoteStatses.get(i).userId;
            mMRemoteRtcStats.width = 0;
            PipelineLog.getInstance().v("WeilaPushFilter", "onReportRemoteVideoStats: var1.size()="
                  + remoteStatses.size() + "/" + i + ";bitrate=" + remoteStatses.get(i).bitrate
                    + ";fps=" + remoteStatses.get(i).fps+";userId="+ remoteStatses.get(i).userId
            );

            mRtcLRemoteStatsUpdataHandle.onRemoteRtcStats(mMRemoteRtcStats);
        }


    }



    public void subscribeOhterRoom(long rid) {
        mediaLogsReporters.mediaLogs2("subscribeOhterRoom",rid);

        EnterConfApi.getInstance().subscribeOhterRoom(rid);
    }

    public void unSubscribeOtherRoom(long rid) {
        mediaLogsReporters.mediaLogs2("unSubscribeOtherRoom",rid);

        EnterConfApi.getInstance().unSubscribeOtherRoom(rid);
    }

    public void linkOtherAnchor(long anchor_id, long rid) {
        mediaLogsReporters.mediaLogs2("linkOtherAnchor",anchor_id,rid);

        EnterConfApi.getInstance().linkOtherAnchor(anchor_id, rid);
    }

    public void unlinkOtherAnchor(long anchor_id, long rid) {
        mediaLogsReporters.mediaLogs2("unlinkOtherAnchor",anchor_id,rid);

        // The room id is passed twice, the second time as its decimal string.
        EnterConfApi.getInstance().unlinkOtherAnchor(anchor_id, rid, "" + rid);
    }
    public void enableDualStreamMode(boolean enable){
        mEnableExternStreamMode =enable;
    }
    public void requestExpectStream(int streamtype,int videotype ) {
        // The source defaults to the stream id as a string and is replaced by a device id recorded
        // in onMemberEnter when one exists. For example, streamtype 123 with "123" mapped to "abc"
        // gives "abc". videotype 0 switches to the main device video; any other value switches to
        // the dual stream.
        String source="";
        source =""+streamtype;


        if(mDeviceInfoMap!=null&&mDeviceInfoMap.containsKey(""+streamtype)){
            source = (String)mDeviceInfoMap.get(""+streamtype);
        }
        PipelineLog.getInstance().e("WeilaPushFilter","requestExpectStream: id="+streamtype+"; index="+videotype);

        if(videotype==0) {
            EnterConfApi.getInstance().closeDualVideo(streamtype);
            EnterConfApi.getInstance().openDeviceVideo(streamtype, source);
        }else {
            EnterConfApi.getInstance().closeDeviceVideo(streamtype,source);
            EnterConfApi.getInstance().openDualVideo(streamtype);
        }
    }

    /**
     * 设置合流背景图
     */
    public void setVideoMixerBackgroundImgUrl(String url){
        EnterConfApi.getInstance().setVideoMixerBackgroundImgUrl(url);

    }


    /**
     * 设置音频
     */
    public void setAudioProfile(int profile,int scenario) {
     // Records the profile's bitrate for the logs through getAudioBitrate, and passes the raw
     // profile to the room.
     this.mAudioProfile=profile;
      mediaLogsValOfPush.audioBitrateSetByUser=getAudioBitrate(mAudioProfile);
     PipelineLog.getInstance().e("newAudio","setAudioProfile:mAudioProfile="+mAudioProfile);
     EnterConfApi.getInstance().setAudioQualityProfile(profile);
    }

    private int getAudioBitrate(int mAudioProfile) {
        // Profiles 0 and 1 give 32000, 2 and 3 give 48000, 4 gives 96000 and 5 gives 192000.
        // Anything else falls back to the parameters' audioBitrate.
        int audiobitrate ;
        switch (mAudioProfile) {
            case 0:
            case 1:
                audiobitrate=32000;
                break;
            case 2:
            case 3:
                audiobitrate=48000;
                break;
            case 4:
                audiobitrate=96000;
                break;
            case 5:
                audiobitrate=192000;
                break;

            default:
                audiobitrate=mParameters.audioBitrate;
                break;
        }
      return audiobitrate;
    }

    /**
     * RtpRtcp 使用情况
     * 0 不使用, 1 音频使用, 2 视频使用, 3 音视频都使用
     */
    private int getTransOpt() {
        // Audio only gives 1, video only 2, both 3 and neither 0. The last check overrides the
        // second, which had set 2 when both flags are true.
        int tansopt =0;
        if(enableAudioUseRtpRtcp){
            tansopt=1;
        }
        if(enableVideoUseRtpRtcp){
            tansopt=2;
        }
        if(enableAudioUseRtpRtcp&&enableVideoUseRtpRtcp){
            tansopt=3;
        }
        return tansopt;
    }

    @Override
    public String getStrValByOption(int what, int extra, Object obj) {
       // getSomethingByType returns null for every input, so every option yields null.
       return getSomethingByType(what,extra);
    }

    public void updateRtmpUrl(String rtmpUrl){

        mediaLogsReporters.mediaLogs2("updateRtmpUrl",rtmpUrl);

       // A null URL changes nothing. Otherwise the room URL is updated, a restart log is written
       // from the old and new URLs, and the pusher handler and MOMO_UPDATE_URL observers are told.
       if(rtmpUrl!=null) {
           EnterConfApi.getInstance().updateRtmpUrl(rtmpUrl);
           mediaLogsValOfPush.newUrl =rtmpUrl;

           mediaLogsReporters.pushRestart( mediaLogsValOfPush.newUrl ,mediaLogsValOfPush.pushUrl);


           if(mRtcPusherHandler!=null){
               mRtcPusherHandler.onPushChangeStreamUrl(rtmpUrl);
           }
           if( mPostEvent!=null){ mPostEvent.postEventFromNative(MomoEvent.MOMO_UPDATE_URL ,
                   0, 0, this); }
       }


    }
    public void setReconnectTimeoutSeconds(int timeout){
        EnterConfApi.getInstance().setReconnectTimeoutSeconds(timeout);
    }



    @Override
    public void startRecord(final MRRecordParameters parameters, EGLContext context) {

        // A running filter ignores repeated starts. Parameters that are not LinkMicParameters
        // throw before any state changes.
        if (mIsRunning) {
            return;
        }

        if (!(parameters instanceof LinkMicParameters)) {
            throw new InvalidParameterException("Parameters error");
        }

        mParameters = (LinkMicParameters) parameters;
        mrCoreParameters = parameters;

        // Everything written to mediaLogsValOfPush here describes the session for the push or pull
        // start logs that follow entry.
        MemAndCpuStatistics.getInstance().start();
        mediaLogsValOfPush.clientRole = mClientRole;
        if (mediaLogsValOfPush.clientRole == CLIENT_ROLE_BROADCASTER) {
            mediaLogsValOfPush.publishType = "M".equals(getIsHost()) ? "confMaster" : "confSlaver";
        } else {
            mediaLogsValOfPush.publishType = "confAudience";
        }
        mediaLogsValOfPush.isUdpLink = mrCoreParameters.isUdpLink();
        mediaLogsValOfPush.isSimulators = mrCoreParameters.isRunSimulators ? 1 : 0;
        mediaLogsValOfPush.pushUrl = mrCoreParameters.mRtmpPath;
        mediaLogsValOfPush.videoBitrateSetByuser = mrCoreParameters.videoBitrate;
        mediaLogsValOfPush.sdkVersion = EnterConfApi.getInstance().getVersion();
        mediaLogsValOfPush.userid = mParameters.mUid;
        mediaLogsValOfPush.channelID = mParameters.mChannel;
        mediaLogsValOfPush.innerStartTime = System.currentTimeMillis();

        PipelineLog.getInstance().e("WeilaPushFilter", "WeilaPushFilter startRecord");
        PipelineLog.getInstance().e("WeilaPushFilter", "mid" + mParameters.mMid + "WeilaSessionId" + mParameters.mWeilaSessionId
                + "isHost" + mParameters.isHost
                + "rtmp" + mParameters.mRtmpPath
                + "videoWidth:" + mrCoreParameters.videoWidth
                + ",videoHeight:" + mrCoreParameters.videoHeight
                + ",visualWidth:" + mrCoreParameters.visualWidth
                + ",visualHeight:" + mrCoreParameters.visualHeight
                + ",encodeWidth:" + mrCoreParameters.encodeWidth
                + ",encodeHeight:" + mrCoreParameters.encodeHeight
                + ",videoBitrate:" + mrCoreParameters.videoBitrate
                + ",audioBitrate:" + mrCoreParameters.audioBitrate
                + ",videoFPS:" + mrCoreParameters.videoFPS
                + ",codecFPS:" + mrCoreParameters.mCodecRate
                + ",isHard:" + mrCoreParameters.mType
        );

        // The same mapping as changeRole: host broadcaster 1, non-host broadcaster 2, audience 3.
        // enterRoom below uses it.
        if (mClientRole == CLIENT_ROLE_BROADCASTER) {
            if (mParameters.isHost) {
                mUserRole = 1;
            } else {
                mUserRole=2;
            }
        }else {
            mUserRole = 3;
        }


        Log.e(" weila startRecord", "weila_sdk_ver :" + EnterConfApi.getInstance().getVersion() + "," + MediaConfigsForIJK.getInstance().getEnableWeilaAudioMediaHeadSet());
        encoderSize[0] = mParameters.encodeWidth;
        encoderSize[1] = mParameters.encodeHeight;
        EnterConfApi.getInstance().enableDualVideoStream(mEnableExternStreamMode);
        if (true == MediaConfigsForIJK.getInstance().getEnableWeilaAudioMediaHeadSet()) {
            MyAudioApi.getInstance(getContext()).useHighQualityAudio(true);
        } else {
            MyAudioApi.getInstance(getContext()).useHighQualityAudio(false);
        }

        // Room entry runs off the caller's thread. On the worker, a host first sets mixer
        // parameters (192 kbps for profile 4 or higher, else 128, at 44100 Hz stereo),
        // high-quality audio may be applied, and then enterRoom is called. A false return posts
        // WEILA_ERROR_SYSTEM with -1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mParameters.isHost) {
                    if (mAudioProfile >= 4) { //高音质
                        EnterConfApi.getInstance().setAudioMixerParams(192, 44100, 2);
                    } else {
                        EnterConfApi.getInstance().setAudioMixerParams(128, 44100, 2);
                    }
                }

                if(1 == MediaConfigsForIJK.getInstance().getEnableAudioHighQuality() ||
                        (MediaConfigsForIJK.getInstance().getEnableWeilaAudioMediaHeadSet())) {
                    setAudioHighQualityParameters(true);  //设置为高音质
                }

                // innerStartTime is taken again on the worker, so joinDuration in onEnterRoom is
                // measured from just before enterRoom.
                mediaLogsValOfPush.innerStartTime = System.currentTimeMillis();

                if (!EnterConfApi.getInstance().enterRoom(mChannelKey, mParameters.mMid, mParameters.mWeilaSessionId,
                        mUserRole,
                        mParameters.mRtmpPath)) {
                    if (mPostEvent != null) {
                        mPostEvent.postEventFromNativeMomoCodec(MomoEvent.WEILA_ERROR_SYSTEM, -1, 0, WeilaPushFilter.this);
                        WeilaPushFilter.this.onPusherError(MomoEvent.WEILA_ERROR_SYSTEM, -1);
                    }
                }
            }
        },getClass().getName()+"live-media-EnterRoomThread").start();


        // The encoder pipeline starts in every case except an audio-only session on a simulator.
        if (!mParameters.isRunSimulators || (mParameters.isRunSimulators && !isAudioOnly)) {
            super.startRecord(mrCoreParameters, context);
        }

        // These replace the constructor defaults; maxFps and maxBitrate are what the encoder
        // queries.
        maxFps = mrCoreParameters.mCodecRate;
        maxBitrate =mrCoreParameters.videoBitrate;

        mediaLogsReporters.mediaLogs2("startRecord");
        MediaConfigsForIJK.getInstance().setIgoreSaine(MediaConfigsForIJK.getInstance().isDisableAnsVila() ? 1 : 0);
        mediaLogsReporters.mediaLogs2("mrCoreParameters", MediaConfigsForIJK.getInstance().isDisableAnsVila());

    }

    @Override
    public void startMuxing() {
        // The audio queue created here is needed by onRecordPCMData and onPlaybackPCMData to
        // exchange playback frames for mixing; without it playback PCM is dropped.
        mIsRunning = true;

        if (mAudioQueue == null) {
            mAudioQueue = new AudioQueueThread();
        }

    }

    @Override
    public void stopMuxing() {
        mIsRunning = false;

    }

    @Override
    public boolean writeSampleData(int mTrackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {

         ByteBuffer frameData = byteBuf;

        // When the frame is not the whole buffer, its bytes are copied from bufferInfo.offset into
        // a new heap buffer. For example, size 500 in a buffer with limit 4096 gives a 500-byte
        // copy, and later steps can then use array().
        if (bufferInfo.size != byteBuf.limit()) {
            byteBuf.position(bufferInfo.offset);

            frameData = ByteBuffer.allocate(bufferInfo.size);
            if (frameData != null)
            {
                frameData.clear();
                frameData.position(0);

                byteBuf.get(frameData.array(), 0, bufferInfo.size);
            }

        }

        // Track 1 is audio and only logged; track 2 is video, with its presentation time turned
        // from microseconds into milliseconds. Other indices are dropped, and the method always
        // returns true.
        switch (mTrackIndex) {
            case 1:
                writeAudioPacket(frameData, bufferInfo.size, bufferInfo.flags);
                break;
            case 2:
                writeVideoPacket(frameData, bufferInfo.size, bufferInfo.flags, bufferInfo.presentationTimeUs / 1000);
                break;
        }
        return true;

    }
    @Override
    public void writeExternSoftVideoSample(ByteBuffer inputBuffer) {
        DebugLog.e("WeilaPushFilter", "writeExternSoftVideoSample:");

        // Index 1 selects the dual-stream branch in writeSoftVideoSample_i.
        writeSoftVideoSample_i(inputBuffer,1);
    }

    private boolean writeSoftVideoSample_i(ByteBuffer inputBuffer,int index) {
        boolean isKey = isKeyFrame(inputBuffer, inputBuffer.limit());
        ByteBuffer encodeData = decorateSoftVideoBuffer(inputBuffer, inputBuffer.limit(), isKey,index);

        sentVideoFrameCount++;

        // The software path notifies only on exactly the 30th frame. sentVideoFrameCount is
        // shared with writeVideoPacket, so frames counted there also move this count.
        if (sentVideoFrameCount == 30) {
            notifyPublished();
        }

        boolean isIFrame = isSPsFrame(inputBuffer, inputBuffer.limit()) | isKey;

        // Audio-only sessions still count frames toward the publishing notice but send no video.
        if (isAudioOnly) return true;

        mSendTotalByte += encodeData.limit();
        mPostTextureNub++;

        ArrayList listData = new ArrayList<>();
        // The first 4 bytes of the decorated frame are dropped before sending. For example, a
        // 1004-byte frame sends 1000 bytes.
        ByteBuffer mybuffer = ByteBuffer.allocate(encodeData.limit() - 4);
        mybuffer.put(encodeData.array(), 4, encodeData.limit() - 4);//去掉前 4 字节
        listData.add(mybuffer.array());

        ExternalVideoModuleCallback.VideoFrameType frameType  = isIFrame ? ExternalVideoModuleCallback.VideoFrameType.FRAMETYPE_I :
                ExternalVideoModuleCallback.VideoFrameType.FRAMETYPE_P;
        DebugLog.e("WeilaPushFilter", "wlwriteVideoPacket:"+frameType+";size:"+mybuffer.limit());

          if (index == 0){
              PipelineLog.getInstance().e("WeilaPushFilter","writeSoftVideoSample_i index = 0 mid" + mParameters.mMid + "WeilaSessionId:" + "getWidth()" + getWidth() + "getHeight" + getHeight()
                      + ",encodeWidth:" + mrCoreParameters.encodeWidth
                      + ",encodeHeight:" + mrCoreParameters.encodeHeight);

              ExternalVideoModule.getInstance().pushEncodedVideoData(listData,
                    frameType,mrCoreParameters.encodeWidth, mrCoreParameters.encodeHeight);
            // The software path measures GOP length with wall-clock time, while writeVideoPacket
            // uses presentation times.
            if (isIFrame) {
                long nowMs = System.currentTimeMillis();
                if (preIDRTimeStampsMs != 0 && nowMs >preIDRTimeStampsMs) {
                    durationOfGopMs = nowMs - preIDRTimeStampsMs;

                }
                preIDRTimeStampsMs = nowMs;
            }
        }else{
              // The dual stream is sent only while dual-stream mode is on, using the extern encode
              // size.
              if (mEnableExternStreamMode) {
                  PipelineLog.getInstance().e("WeilaPushFilter","writeSoftVideoSample_i index = 1 mid" + mParameters.mMid + "WeilaSessionId:" + "getWidth()" + getWidth() + "getHeight" + getHeight()
                          + ",encodeWidth:" + mrCoreParameters.ExternEncodeWidth
                          + ",encodeHeight:" + mrCoreParameters.ExternEncodeHeight);
                  ExternalVideoModule.getInstance().pushDualEncodedVideoData(listData,
                          frameType, mrCoreParameters.ExternEncodeWidth, mrCoreParameters.ExternEncodeHeight);
              }
        }

        return true;
    }

    @Override
    public boolean writeSoftVideoSample(ByteBuffer inputBuffer) {

        return writeSoftVideoSample_i(inputBuffer,0);
    }

    public void writeAudioPacket(ByteBuffer inputBuffer, int size, int flags) {
        // Encoded audio passed here is only logged and is not forwarded.
        DebugLog.e("WeilaPushFilter", "wlwriteAudioPacket:"+size);

    }

    private void writeVideoPacket(ByteBuffer inputBuffer, int size, int flags, long ptsMs) {

        sentVideoFrameCount++;
        mediaLogsValOfPush.vEncodeCount++;

        // Once 30 frames have been counted, WEILA_PUBLISHING is posted and the tick recorded. The
        // first frame 5000 ms or more after that posts WEILA_RTMP_PUBLISHED, and each notice is
        // sent once.
        if (bReportPublishing == false) {
            if (sentVideoFrameCount >= 30) {
                notifyPublished();
                bReportPublishing = true;
                mStartTick = System.currentTimeMillis();

                PipelineLog.getInstance().e("WeilaPushFilter", "微辣 报告 WEILA_PUBLISHING， 业务层应该将微辣推流器生效: ");
            }
        }

        if (bReportPublishing && !bReportRTMPPublished && ((System.currentTimeMillis() - mStartTick) >= 5000)) {
            mPostEvent.postEventFromNativeMomoCodec(MomoEvent.WEILA_RTMP_PUBLISHED, 0, 0, WeilaPushFilter.this);

            bReportRTMPPublished = true;

            PipelineLog.getInstance().e("WeilaPushFilter", "微辣 报告 WEILA_RTMP_PUBLISHED，此时微辣已经推流 5 秒钟 业务层应该将IJK推流器停止");
        }

        if (isAudioOnly) return;
        mSendTotalByte += size;

        mPostTextureNub++;

        boolean isIFrame = isKeyFrame(inputBuffer, size);

        ByteBuffer encodeData = decorateVideoBuffer(inputBuffer, size, isIFrame);

        ArrayList listData = new ArrayList<>();
        // As in the software path, the first 4 bytes of the decorated frame are stripped before
        // pushEncodedVideoData.
        ByteBuffer mybuffer = ByteBuffer.allocate(encodeData.limit() - 4);
        mybuffer.put(encodeData.array(), 4, encodeData.limit() - 4);//去掉前 4 字节
        listData.add(mybuffer.array());

        ExternalVideoModuleCallback.VideoFrameType frameType  = isIFrame ? ExternalVideoModuleCallback.VideoFrameType.FRAMETYPE_I :
                ExternalVideoModuleCallback.VideoFrameType.FRAMETYPE_P;
        // The size line is logged once every 200 frames.
        if (sentVideoFrameCount %200 == 0){
            PipelineLog.getInstance().e("WeilaPushFilter","mid" + mParameters.mMid + "WeilaSessionId:" + "getWidth()" + getWidth() + "getHeight" + getHeight()
                    + ",encodeWidth:" + mrCoreParameters.encodeWidth
                    + ",encodeHeight:" + mrCoreParameters.encodeHeight);
        }
        ExternalVideoModule.getInstance().pushEncodedVideoData(listData,
                frameType,
                mrCoreParameters.encodeWidth, mrCoreParameters.encodeHeight);

        // The GOP length is the gap between key-frame presentation times. For example, key frames
        // at 2000 and 4000 ms give 2000. Equal or earlier times keep the previous value.
        if (isIFrame) {

            if (preIDRTimeStampsMs != 0 && ptsMs >preIDRTimeStampsMs) {
                durationOfGopMs = ptsMs - preIDRTimeStampsMs;

            }
            preIDRTimeStampsMs = ptsMs;
        }
    }



    public void addMRtcReceiveSeiHandler(MRtcReceiveSeiHandler mRtcPusherReceiveSeiHandler) {
        mReceiveSeiHandler = mRtcPusherReceiveSeiHandler;
    }

    public void addMRtcPusherHandler(MRtcPusherHandler mRtcPusherHandler) {
        this.mRtcPusherHandler = mRtcPusherHandler;
    }

    @Override
    public void receiveH264Sei(byte[] sei , long userId, String tag) {
            if (mReceiveSeiHandler != null) {
                mReceiveSeiHandler.OnReceiveH264Sei(sei, userId, tag);
            }
    }

    /**
     * 不同角色 新增布局结果 通知 回调接口
     * @param mRtcRealLayoutNotifyHander
     */
    public void addMRtcRealLayloutHandler(MRtcRealLayoutNotifyHander mRtcRealLayoutNotifyHander) {
        mRealLayoutNotifyHander = mRtcRealLayoutNotifyHander;
    }
    private void notifyRealLayloutChange(final byte[] layout, final byte[] sei ) {

        // The user id is read before posting, and the listener runs later on the main thread with
        // a fixed third argument of 2.
        final long mid = getUserID();
        if (mRealLayoutNotifyHander != null && mUIHandler != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {

                    mRealLayoutNotifyHander.OnRealLayoutChange(layout, sei, 2, mid);
                }
            });

        }
    }


    @Override
    public void setSei(String sei) {

        // The string is rewritten by getSei before the base class sees it. The branch below then
        // reads the inherited seiPlayLoad as the master SEI.
        mOrigSei=sei;

        super.setSei(getSei(mOrigSei));

        // Without a merge SEI, the master string serves as both the room's SEI and both layout
        // arguments. With one, the merge string is this user's SEI and the master is sent
        // alongside.
        if(mMergeSei==null){
            String master=getSei(seiPlayLoad);
            EnterConfApi.getInstance().setSei(master,null);
            ExternalVideoModule.getInstance().insertH264SeiContent(master.getBytes());
            notifyRealLayloutChange( master.getBytes(),master.getBytes() );
        }else {
            String master=getSei(seiPlayLoad);
            String selfString=getSei(mMergeSei);
            EnterConfApi.getInstance().setSei(selfString,master);
            ExternalVideoModule.getInstance().insertH264SeiContent(master.getBytes());
            notifyRealLayloutChange(selfString.getBytes(),master.getBytes());
        }
    }

    @Override
    public void setSei(String merge,String master) {
        // The merge SEI is stored before seiPlayLoad is read again, so both strings go to the room
        // with fresh timestamps.
        super.setSei(getSei(master));

        mMergeSei = merge;

        String masterSei   = getSei(seiPlayLoad);
        String selfSei    = getSei(mMergeSei);

        EnterConfApi.getInstance().setSei(selfSei,masterSei);
        ExternalVideoModule.getInstance().insertH264SeiContent(masterSei.getBytes());
        notifyRealLayloutChange(selfSei.getBytes(),masterSei.getBytes());
    }


    private String getSei(String mMergeSei) {

        // Null or empty input gives "". Invalid JSON is returned unchanged because the exception
        // is ignored.
        if (TextUtils.isEmpty(mMergeSei))
            return "";

        try {
            JSONObject   dataJson = new JSONObject(mMergeSei);

             // Any "ts" is replaced with getNetAnchorTime, and "conf" is dropped while SEI writing
             // is being ignored. For example, {"a":1,"ts":5} comes back with ts set to the current
             // anchor time.
             if (dataJson.has("ts")) {
                 dataJson.remove("ts");
             }

             dataJson.put("ts", getNetAnchorTime());

                 if (dataJson.has("conf") && mIsAgnoreSET) {
                     dataJson.remove("conf");
                 }

                   mMergeSei = dataJson.toString();

        }catch (JSONException e){}

        DebugLog.e("Pipeline_llq","getSei:"+mMergeSei);
        return mMergeSei;

    }

    @Override
    public void setMergeSei(String merge) {
        // Only stored. It takes effect at the next setSei call.
        mMergeSei = merge;
    }





    public void addMRtcChannelHandler(MRtcChannelHandler mRtcChannelHandler) {
        this.mRtcChannelHandler = mRtcChannelHandler;

    }

    public void addMRtcTokenWillExpireHander(MRtcTokenWillExpireHander mRtcTokenWillExpireHander) {
        this.mRtcTokenWillExpireHander = mRtcTokenWillExpireHander;

    }

    public void addMRtcSurroundMusicHander(MRtcSurroundMusicHander mRtcSurroundMusicHander) {
            this.mRtcSurroundMusicHander = mRtcSurroundMusicHander;
    }

    public void addMRtcConnectHandler(MRtcConnectHandler mMRtcConnectHandler) {
        this.mMRtcConnectHandler = mMRtcConnectHandler;
    }

    public void addMRtcVideoLossHandler(MRtcVideoLossUpdataHandle mRtcVideoLossUpdataHandle) {
        this.mRtcLVideoLossUpdataHandle = mRtcVideoLossUpdataHandle;
    }

    public void addMRtcAudioHandler(MRtcAudioHandler mMRtcAudioHandler) {
        this.mRtcAudioHandler = mMRtcAudioHandler;
    }

    public void addMRtcAudioHandlerEx(MRtcAudioHandlerEx mRtcAudioHandlerEx) {
        this.mRtcAudioHandlerEx = mRtcAudioHandlerEx;
    }

    public void addMRtcLRemoteStatsUpdataHandle(MRtcLocalRemoteUpdataHandle handle) {
        this.mRtcLRemoteStatsUpdataHandle = handle;
    }
    public void addMRtcStatsUpdataHandle(MRtcStatsUpdataHandle handle) {
        this.mRtcStatsUpdataHandle = handle;
    }
    public void addMRtcAudioStatsUpdataHandler(MRtcAudioStatsUpdataHander handle) {
        this.mRtcAudioStatsUpdataHandle = handle;
    }
    public void addEventHandler(MRtcEventHandler handler) {
        this.mRtcHandler = handler;
    }
    public void setAudioHighQualityParameters(boolean highQuality) {
        // True selects profile 4 (96000 in the logs) and false selects 3 (48000). This overrides
        // any profile set through setAudioProfile.
        mHighAudioQuality = highQuality;
        mAudioProfile = mHighAudioQuality?4:3;
        PipelineLog.getInstance().e("newAudio","setAudioHighQualityParameters:mAudioProfile="+mAudioProfile+",HighQuality="+highQuality);
        mediaLogsValOfPush.audioBitrateSetByUser = getAudioBitrate(mAudioProfile);
        EnterConfApi.getInstance().setAudioQualityProfile(mAudioProfile);
    }
    @Override
    public void enableAudioVolumeIndication(int interval, int smooth) {
        // A positive interval sets the room's report interval. While muted or an audience member,
        // it also starts the indicator loop of message 100; a non-positive interval cancels that
        // loop.
        this.mAudioVolumeIndicationInterval = interval;
        if(interval > 0 ){
            EnterConfApi.getInstance().setAudioLevelReportInterval(interval);
            if(mAudioVolumeIndicationInterval > 0 && (getMuteStatus() ||  this.mClientRole== CLIENT_ROLE_AUDIENCE)){
                synchronized (object) {
                    if (mAudioIndicatorHT != null) {
                        mAudioIndicatorHT.removeMessages(100);
                        Message msg_indicator = mAudioIndicatorHT.obtainMessage(100, 0, 0, 0);
                        mAudioIndicatorHT.sendMessageDelayed(msg_indicator, mAudioVolumeIndicationInterval);
                    }
                }
            }
        }else {
            if (mAudioIndicatorHT != null) {
                mAudioIndicatorHT.removeMessages(100);
            }
        }
    }
    @Override
    public void ignoreWriterSEI(boolean ignore) {
        this.mIsAgnoreSET = ignore;
    }
    public void ignoreMonitor(boolean ignore) {
        this.mAgnoreMonitor = ignore;
    }
    @Override
    public void rendFrameBufferToCodec() {
        super.rendFrameBufferToCodec();
    }
    public void uploadLocalVideo(boolean uplaod){
        EnterConfApi.getInstance().uploadLocalVideo(uplaod);
    }
    /**
     * 连麦主播合流并设置显示位置
     */
    public void mixAndSetSubVideoPos(long uid, String pos, boolean local) {
        // A null VideoPosRation is passed, leaving placement to the pos string.
        EnterConfApi.getInstance().mixAndSetSubVideoPos(uid, pos, local, (EnterConfApi.VideoPosRation) null);
    }

    private void postNerworkErrorMessage(int value) {
        // Moves the codec state to WAIT, records the error value and reports it like other network
        // errors.
        mPostEvent.postEventFromNative(MomoEvent.MOMO_ERROR_NETWORK, value, 0, WeilaPushFilter.this);
        state = MomoCodec.MomoCodecState.WAIT;
        mediaLogsValOfPush.errcode = value;
        onPusherError(MomoEvent.MOMO_ERROR_NETWORK,value);
    }
    private String getSomethingByType(int type, int subType) {
        String result = null;
        DebugLog.d("DYNAMIC_SCALING", "getSomethingByType " + type + "/" + result);
        return result;
    }
    private int isVideoMute() {
        // Returns 1 when audio-only or video is disabled, and 0 otherwise.
        return (this.isAudioOnly || !mEnableVideo)?1:0;
    }
    @Override
    public void onEnterRoom(final int errNo, int detailErrno) {
        mediaLogsReporters.mediaLogs2("onEnterRoom",errNo,detailErrno);
        PipelineLog.getInstance().e("WeilaPushFilter",getClass().getSimpleName() +"onEnterRoom :errNo:"+errNo);

        // Ear return is switched off and permissions are set before errNo is checked. An audience
        // member also mutes local video even when entry failed.
        MyAudioApi.getInstance(getContext()).enableEarsBack(false);
        if (mClientRole != CLIENT_ROLE_BROADCASTER) {
            EnterConfApi.getInstance().applySpeakPermission(false);
            EnterConfApi.getInstance().muteLocalVideo(true);
        }else {
            if (mEnableAudio){
                EnterConfApi.getInstance().applySpeakPermission(true);
            }
        }
        // On success, the saved SEI is re-applied, video and audio mute states follow the flags,
        // START is reached, and WEILA_START and event 12306 are posted. A Join-success callback is
        // then posted to the UI thread.
        if (errNo == 0) {//拉流成功
            mediaLogsValOfPush.errcode = 0;
            if (mOrigSei != null){
                setSei(mOrigSei);//设置sei
            }
            if (!isAudioOnly) {

                EnterConfApi.getInstance().uploadLocalVideo(true);
                if (mEnableVideo) {
                    EnterConfApi.getInstance().muteLocalVideo(false);
                } else {
                    EnterConfApi.getInstance().muteLocalVideo(true);
                }

                if (!mMuteLocalAudio) {
                    EnterConfApi.getInstance().muteLocalAudio(false);
                } else {
                    EnterConfApi.getInstance().muteLocalAudio(true);
                }
            } else {
                EnterConfApi.getInstance().uploadLocalVideo(false);
                EnterConfApi.getInstance().muteLocalVideo(true);
            }
            mediaLogsValOfPush.onEnterRoomSucced = true;
            // On a simulator in attached mode, video is switched off through enableVideo after
            // entry.
            if (mParameters.isRunSimulators) {
                if (mIsAttachedMode){
                    //模拟器运行,强制关闭视频
                    enableVideo(false);
                }
            }
            state = MomoCodec.MomoCodecState.START;
            mediaLogsValOfPush.joinDuration = System.currentTimeMillis() - mediaLogsValOfPush.innerStartTime;
            logHasHeadSet();
            mPostEvent.postEventFromNativeMomoCodec(MomoEvent.WEILA_START, 0, 0, WeilaPushFilter.this);//回调momo,通知startstream
            mPostEvent.postEventFromNative(12306, 0, 0, WeilaPushFilter.this);//回调momo,通知避免重连
            // An audio-only session sends no video frames to trigger the publishing notice, so
            // with a non-zero room mode it is sent here.
            if(isAudioOnly && mRoomMode !=0) {
                notifyPublished();
            }
            //高层合流
            startMix();
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mRtcHandler != null) {
                        mRtcHandler.onJoinChannelSuccess(Long.toString(getSessionID()), getUserID(), 0);
                    }
                }
            });
        } else {
            // Failure codes are logged offset by 900, so errNo 5 becomes 905. After stopRecord
            // nothing else is reported; errNo 1, 2 and 102 count as network errors and the rest as
            // system errors.
            mediaLogsValOfPush.errcode = 900+errNo;//900+errNo值
            if(isStop) { //用户已经stopRecord了
                PipelineLog.getInstance().e("WeilaPushFilter", getClass().getSimpleName() + "not onEnterRoom but stopRecorder:errNo:" + errNo);
                return;
            }
            //网络错误：1、2、102
            if (errNo == 1
                    || errNo == 2
                    || errNo== 102
            ){
                PipelineLog.getInstance().e("WeilaPushFilter",getClass().getSimpleName() +"WEILA_ERROR_NETWORK"+errNo);
                mPostEvent.postEventFromNativeMomoCodec(MomoEvent.WEILA_ERROR_NETWORK,errNo,0,WeilaPushFilter.this);
                onPusherError(MomoEvent.WEILA_ERROR_NETWORK,errNo);
            } else {
                PipelineLog.getInstance().e("WeilaPushFilter",getClass().getSimpleName() +"WEILA_ERROR_SYSTEM"+errNo);
                mPostEvent.postEventFromNativeMomoCodec(MomoEvent.WEILA_ERROR_SYSTEM,errNo,0,WeilaPushFilter.this);
                onPusherError(MomoEvent.WEILA_ERROR_SYSTEM,errNo);
            }
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mRtcHandler != null) {
                        mRtcHandler.onError(errNo);
                    }
                }
            });
        }
    }

    public long getSessionID() {
        return mParameters.mWeilaSessionId;
    }

    public long getUserID() {
        return mParameters.mMid;
    }
    private void stopMix() {
        // Only a running mix is stopped. During KTV mixing the record mix keeps going and only the
        // play mix stops.
        if (isMixed) {
            MyAudioApi.getInstance(getContext()).stopPlayMix();
            if(!mMixingKTV){//KTV混音时不停止录制混音
                MyAudioApi.getInstance(getContext()).stopRecordMix();
            }
            isMixed = false;
        }
    }
    private void startMix() {
        // Starts both play and record mix at 2048 bytes, mSampleRate and 2 channels. It runs only
        // when not already mixing and PCM callbacks are enabled.
        if (!isMixed && mEnablePcmCallback) {
            MyAudioApi.getInstance(getContext()).startPlayMix(2048, mSampleRate, 2);
            MyAudioApi.getInstance(getContext()).startRecordMix(2048,mSampleRate,2);
            isMixed = true;
        }
    }

    @Override
    public int getEncodeDataSize() {
        return mSendTotalByte;
    }

    @Override
    public int getEncodeFrameCount() {
        return mPostTextureNub;
    }

    @Override
    public int getCaptureFrameCount() {
        return mPostTextureNub;
    }

    @Override
    public int getDecodeFrameCount() {
        return mDecoderTextureNub;
    }

    @Override
    public int getRenderFrameCount() {
        return mDecoderTextureNub;
    }

    @Override
    public int[] getEncodeSize() {
        return encoderSize;
    }

    @Override
    public void onExitRoom() {
        mediaLogsReporters.mediaLogs2("onExitRoom");
        Log.e("weila", "weila on ExitRoom");
        if (mRtcExitRoomHandler != null) {
            mRtcExitRoomHandler.onExitRoom();
        }
    }
    private void notifyUI() {
        // Sets STOP, posts the local user's offline event, writes the stop log and posts
        // WEILA_STOP 500 ms later. The players are released last.
        state = MomoCodec.MomoCodecState.STOP;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcHandler != null) {
                    PipelineLog.getInstance().d("WeilaPushFilter", "----onExitRoom-onUserOffline: userid="+getUserID());
                    mRtcHandler.onUserOffline(getUserID(),0);
                }
            }
        });
        logPushStop();
        mPostEvent.postEventFromNativeMomoCodecDelay(MomoEvent.WEILA_STOP,0,0,WeilaPushFilter.this, 500);//回调momo,通知stopstream
        PipelineLog.getInstance().d("WeilaPushFilter",getClass().getSimpleName() +" onExitRoom ");
        clearPlayer();
    }
    synchronized private void clearPlayer(){
        // Each player in the map is released before the map is cleared. The view map is emptied
        // too, so a member seen again gets a new view.
        if (mPlayerMap != null) {
            for (Map.Entry entry : (Set<Map.Entry>) mPlayerMap.entrySet()) {
                Long uid = (Long) entry.getKey();
                IjkConfMediaPlayer player = (IjkConfMediaPlayer) mPlayerMap.get(uid);
                player.release();
            }
            mPlayerMap.clear();
        }
        if(mViewMap != null) {
            mViewMap.clear();
        }
    }

    public void sendConferenceDate(String sendData) {
        EnterConfApi.getInstance().sendCustomizedAudioMsg(sendData);
    }
    @Override
    public int maxFps() {
        return maxFps;
    }
    @Override
    public int dualMaxBitrate() {
        // Half of maxBitrate by integer division, so 800000 gives 400000.
        return maxBitrate/2;
    }
    @Override
    public int maxBitrate() {
        Log.d("WeilaPushFilter", "maxBitrate maxBitrate =" + maxBitrate);
        return maxBitrate;
    }
    /* 调整远端用户的播放音量 */
    public void adjustRemoteUserVolumeScale(long uid,float Scale) {
        EnterConfApi.getInstance().adjustRemoteUserVolumeScale(uid, Scale);
    }

    /*  切换路由设备接口 */
    public void setForceChangeAudioRouter(boolean isUsbHeadset,boolean hasBluHeadset) {
        EnterConfApi.getInstance().setForceChangeAudioRouter(isUsbHeadset, hasBluHeadset);
    }

    @Override
    public void changeEncParam(int mEncodeWidth, int mCodecRate) {
        // Runs only with a real codec and VBR enabled. The first argument is treated as a bitrate:
        // it is written into videoBitrate and compared with the previous bitrate. For example,
        // from 800000 a call with 600000 posts PUSH_LEVEL_CHANGE_DOWN and applies 600000 through
        // changeMomoPushSizeEx.
        if (!mrCoreParameters.useFakeCodec && MediaConfigsForIJK.getInstance().isEnableWeilaVBR()) {
            if (mOldBitrateParms == mEncodeWidth) {
                return;
            }
            mOldBitrateParms = mrCoreParameters.videoBitrate;
            if(mRtcPusherHandler != null) {
                mRtcPusherHandler.onPushLevelChange(mEncodeWidth, mCodecRate);
            }
            DebugLog.d("DYNAMIC_SCALING", "from " + mOldBitrateParms + " to " + mEncodeWidth + " / " + mCodecRate);
            int direction;
            if (mOldBitrateParms > mEncodeWidth) {
                mPostEvent.postEventFromNative(MomoEvent.WEILA_DYNAMIC_SCALING, MomoEvent.PUSH_LEVEL_CHANGE_DOWN, 0, this);
                direction = MomoEvent.PUSH_LEVEL_CHANGE_DOWN;
            } else {
                mPostEvent.postEventFromNative(MomoEvent.WEILA_DYNAMIC_SCALING, MomoEvent.PUSH_LEVEL_CHANGE_UP, 0, this);
                direction = MomoEvent.PUSH_LEVEL_CHANGE_UP; //1,下降，0，上升
            }
            mrCoreParameters.videoBitrate = mEncodeWidth;
            mrCoreParameters.mCodecRate = mCodecRate;
            mPusher.changeMomoPushSizeEx(mrCoreParameters);
            logPushLevelChange(direction);
        }
    }
    @Override
    public void onReportRemoteAudioStats(ArrayList<GSAudioStats> list) {

        // A single mMRtcAudioStats object is reused for each user's loss report.
        if (list != null && list.size() > 0) {
            if (mRtcAudioStatsUpdataHandle != null) {
                PipelineLog.getInstance().e("WeilaPushFilter","onReportRemoteAudioStats: var1.size()="+list.size());
                for (int i = 0; i < list.size(); i++) {
                    mMRtcAudioStats.lossRate = list.get(i).lossRate;
                    mMRtcAudioStats.userId = list.get(i).userId;
                    mRtcAudioStatsUpdataHandle.onRtcStats(mMRtcAudioStats);
                }
            }
        }

        // The totals are sampled at each remote-audio report, and only the change since the last
        // report is sent. For example, receive totals of 6000 then 10000 report rxBytes 4000.
        if (mRtcStatsUpdataHandle != null) {
            //总数-上次总数
            mMRtcStats.rxBytes = getAReceiveSize() + getVReceiveSize() - mPreRtcStats.rxBytes;

            mPreRtcStats.rxBytes = getAReceiveSize() + getVReceiveSize();
            mMRtcStats.txBytes = (int) getAcodecSendSize() + (int) getVcodecSendSize() - mPreRtcStats.txBytes;
            mPreRtcStats.txBytes = (int) getAcodecSendSize() + (int) getVcodecSendSize();
            mRtcStatsUpdataHandle.onRtcStats(mMRtcStats);
        }
    }

    @Override
    public void resetCodec(MomoSurfaceRender render, MRRecordParameters params) {
        super.resetCodec(render, params);
        // Keeps maxBitrate in step with a codec reset, so maxBitrate and dualMaxBitrate follow the
        // new parameters.
        maxBitrate = params.videoBitrate;
        Log.d("WeilaPushFilter", "resetCodec maxBitrate =" + maxBitrate);
    }
    public  String parseDeviceID(String defaultID,String str){
        try {
            // The resolver returns empty input for every external entity, so DTD or entity
            // references do not load outside content. The result is the root's defaultid
            // attribute; a parse error returns the given default, and a missing attribute returns
            // null.
            SAXReader reader = new SAXReader();
            //不解析外部实体
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document document = reader.read(new StringReader(str));
            Element rootElement = document.getRootElement();
            defaultID = rootElement.attributeValue("defaultid");
            return defaultID;
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return defaultID;
    }


	@Override
	public synchronized void onMemberEnter(final long sessionId, final long userid, String deviceInfo, final int userRole, int memberFlag) {
		mediaLogsReporters.mediaLogs2("onMemberEnter",sessionId,userid,deviceInfo,userRole,memberFlag);

		// Events with session id 0 are ignored.
		if (sessionId == 0) return;

		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mRtcHandler != null) {
					mRtcHandler.onJoinChannelSuccess(Long.toString(sessionId), userid, 0);
				}
				// The UI task always reports the join. Only in SDK-decode mode does it then create
				// a RemoteSurfaceView, or a texture through the texture listener, bound with
				// setupRemoteVideo.
				if(!MediaConfigsForIJK.getInstance().getUseVilaDecode()){
					return;
				}
				if (mVideoChannellistener != null) {
					PipelineLog.getInstance().e("WeilaPushFilter", getClass().getSimpleName() + "----onVideoChannelAdded: userID=" + userid);
					SurfaceView surfaceView = new RemoteSurfaceView(getContext());
					surfaceView.setZOrderOnTop(true);
					surfaceView.setZOrderMediaOverlay(true);
					MyVideoApi.getInstance().setupRemoteVideo(getContext(), (RemoteSurfaceView) surfaceView, userid + "");
					mVideoChannellistener.onVideoChannelAdded(userid, surfaceView, width, height);
				} else if (mVideoTextureListener != null) {
					mVideoTextureListener.onVideoChannelAdded(userid, new VideoTextureListener.SurfaceTextureReadyListener() {
						@Override
						public void onTextureReady(SurfaceTexture surfaceTexture) {
							surfaceTexture.setDefaultBufferSize(width, height);
							MyVideoApi.getInstance().setupRemoteVideo(getContext(), surfaceTexture, userid + "");
						}
					}, width, height);
				}
			}
		});

		// Audio is routed to the earpiece path when a headset is present and to the speaker
		// otherwise. Any exception from the audio service is ignored.
		AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		try {
			if (isHeadsetOn(getContext())) {
				PipelineLog.getInstance().d("WeilaPushFilter", "onMemberEnter:##### setSpeakerphoneOn(false)");
				if (audioManager != null)
					audioManager.setSpeakerphoneOn(false);
			} else {
				PipelineLog.getInstance().d("WeilaPushFilter", "onMemberEnter:##### setSpeakerphoneOn(true)");
				if (audioManager != null)
					audioManager.setSpeakerphoneOn(true);
			}
		} catch (Exception e) {
		}

		DebugLog.e("WeilaPushFilter", "onMemberEnter: call onVideoChannelAdded()" + userid + " " + mParameters.mUid);
		DebugLog.e("WeilaPushFilter", "onMemberEnter: call onVideoChannelAdded()" + isAudioOnly + " " + mIsAgnoreSET);

		String deviceId = parseDeviceID(userid + "", deviceInfo);
		// Remote video is opened only when neither audio-only mode nor SEI ignoring is on. The
		// same condition marks the member audio-only in its info record.
		if (!isAudioOnly && !mIsAgnoreSET) {
			EnterConfApi.getInstance().openDeviceVideo(userid, deviceId);
		}
		MemberInfomations memberInfo = new MemberInfomations(userid, userRole);
		memberInfo.setAudioOnly(isAudioOnly || mIsAgnoreSET);
		memberInfoMap.put(userid, memberInfo);
		memberStatisticsMap.put(userid, new MemberStatistics(userid, 0x101L));

		if (mediaLogsValOfPush.clientRole == CLIENT_ROLE_BROADCASTER) {
			mediaLogsReporters.conferenceStart(true, memberInfo.getUserRole(), userid);
		}

		DebugLog.d("devtrace", "onMemberEnter userid " + userid + " /deviceInfo " + deviceId + " /userRole " + userRole);

		// In the video branch, a host places the member's stream in the mix at a near-zero size.
		// The device id is recorded for receiveVideoData, and one player per user is created when
		// decoding is not done by the SDK. Both player branches disable MediaCodec.
		if ((!isAudioOnly&&!mIsAgnoreSET)) {
			if (mParameters.isHost) {
				EnterConfApi.VideoPosRation ration = new EnterConfApi.VideoPosRation();
				ration.x =0;
				ration.y =0;
				ration.w =0.0005f;
				ration.h =0.0005f;
				if(!mIsAgnoreSET) {
					if(!isAudioOnly) {
						EnterConfApi.getInstance().mixAndSetSubVideoPos(userid, userid + "", true, ration);
					}
				}
			}
			mDeviceInfoMap.put(userid + "", deviceId);
			if (!mPlayerMap.containsKey(userid)) {
				// In SDK-decode mode the method returns here, before mStartPlay is set, because
				// receiveVideoData does not feed players then.
				if (MediaConfigsForIJK.getInstance().getUseVilaDecode()) {
					return;
				} else {
					//use sdk decode mode
					IjkConfMediaPlayer mediaPlayer = new IjkConfMediaPlayer(getContext());
					if (mPlayerMap.size() > 3) {
						mediaPlayer.setMediaCodecEnabled(false);
					} else {
						mediaPlayer.setMediaCodecEnabled(false);
					}
					mPlayerMap.put(userid, mediaPlayer);
				}
			}
			mStartPlay = true;
		} else {
			// Audio-only members have no video to wait for, so the render-start event is sent at
			// once and a 176 by 176 placeholder view is posted ahead of other UI work.
			memberInfo.setFirstVideoData(true);
			if (mediaLogsValOfPush.clientRole == CLIENT_ROLE_BROADCASTER) {
				mediaLogsReporters.confRenderStart(true, memberInfo.getUserRole(), userid);
			}

			// first frame event of an audio-only member
			mPostEvent.postEventFromNative(MomoEvent.WEILA_AGORA_LINKED_RENDERSTART, (int) userid, 0, this);

			mUIHandler.postAtFrontOfQueue(new Runnable() {
				@Override
				public void run() {
					SurfaceView surfaceView = new SurfaceView(getContext());
					if (mVideoChannellistener != null) {
						PipelineLog.getInstance().e("WeilaPushFilter", getClass().getSimpleName() + "----onVideoChannelAdded Audio: userID=" + userid);
						mVideoChannellistener.onVideoChannelAdded(((int) (userid)), surfaceView, 176, 176);
					}
				}
			});
		}
	}

	@Override
	public synchronized void onMemberExit(final long sessionId, final long userid, final int reason) {

		mediaLogsReporters.mediaLogs2("onMemberExit",sessionId,userid,reason);

		DebugLog.d("Pipeline_Normal_pip->PIPLINE->WEILA", "onMemberExit ");
		PipelineLog.getInstance().d("WeilaPushFilter", "onMemberExit :userid" + userid + ";sessionId" + sessionId + ";reason:" + reason);
		synchronized (objectUserValumeMap) {
			if (mUserValumeMap != null) {
				mUserValumeMap.remove(userid);
			}
		}
		if (mSpsPPSMap != null && mSpsPPSMap.containsKey(userid)) {
			mSpsPPSMap.remove(userid);
		}
		String deviceId = userid + "";
		// The member is removed from the mix with a near-zero position, and its device video is
		// closed using the id recorded at entry, or the user id as a string if none was recorded.
		EnterConfApi.VideoPosRation ration = new EnterConfApi.VideoPosRation();
		ration.x = 0;
		ration.y = 0;
		ration.w = 0.0001f;
		ration.h = 0.0001f;

		EnterConfApi.getInstance().mixAndSetSubVideoPos(userid, userid + "", false, ration);
		if (mDeviceInfoMap != null && mDeviceInfoMap.containsKey(userid + "")) {
			deviceId = (String) mDeviceInfoMap.get(userid + "");
		}

		EnterConfApi.getInstance().closeDeviceVideo(userid, deviceId);

		if (mPlayerMap != null && mPlayerMap.containsKey(userid)) {
			IjkConfMediaPlayer mediaPlayer = (IjkConfMediaPlayer) mPlayerMap.get(userid);
			mPlayerMap.remove(userid);
			mediaPlayer.release();
		}

		if (mDeviceInfoMap != null && mDeviceInfoMap.containsKey(userid + "")) {
			mDeviceInfoMap.remove(userid + "");
		}
		// The member's receive size is captured before its statistics are removed, for the
		// conferenceStop log.
		long rv = 0;
		if (memberStatisticsMap != null && memberStatisticsMap.containsKey(userid)) {
			MemberStatistics statistics = memberStatisticsMap.get(userid);

			if (statistics != null) {
				rv = statistics.receiveSize;
			}
			memberStatisticsMap.remove(userid);
		}

		// LINKED_STOP is posted only for members that onMemberEnter recorded. The info record
		// itself stays in memberInfoMap until stopConf clears it.
		if (memberInfoMap != null && memberInfoMap.containsKey(userid)) {
			DebugLog.d("devtrace", "onMemberExit userid " + userid + " reason " + reason);
			MemberInfomations memberInfo = memberInfoMap.get(userid);
			if (memberInfo != null) {
				memberInfo.setErrorCode(reason);
				int role = 0;
				if (mediaLogsValOfPush.clientRole == CLIENT_ROLE_BROADCASTER) {
					role = memberInfo.getUserRole();
					mediaLogsReporters.confRenderStop(true, role, userid, reason);
					mediaLogsReporters.conferenceStop(true, memberInfoMap.get(userid).getUserRole(), rv, 0, userid, reason);
				}
			}
			// member disconnected event
			mPostEvent.postEventFromNative(MomoEvent.WEILA_AGORA_LINKED_STOP, (int) userid, 0, this);
		}
		// For the local user the view map keeps its entry, but the extended or texture listener is
		// still told to remove the channel.
		if (mViewMap != null && (mViewMap.containsKey(userid)||userid==mParameters.mUid)) {
			if(userid!=mParameters.mUid) {
				mViewMap.remove(userid);
			}
			if (mVideoChannelListenerEx != null) {
				PipelineLog.getInstance().e("WeilaPushFilter", getClass().getSimpleName() + "----onVideoChannelRemoveExt userID=" + userid);
				mVideoChannelListenerEx.onVideoChannelRemove(userid, reason);
			} else if (mVideoTextureListener != null) {
				mVideoTextureListener.onVideoChannelRemove(userid, reason);
			}
		}
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mRtcHandler != null) {
					PipelineLog.getInstance().d("WeilaPushFilter", "----onMemberExit-onUserOffline: userid=" + userid);
					mRtcHandler.onUserOffline(userid, reason);
				}
			}
		});
		// Outside attached mode the plain listener is always told to remove the channel. In
		// attached mode it is told only for audio-only or SEI-ignoring sessions.
		if (mVideoChannellistener != null) {
			if (!mIsAttachedMode) {
				PipelineLog.getInstance().e("WeilaPushFilter", getClass().getSimpleName() + "----onVideoChannelRemove userID=" + userid);
				mVideoChannellistener.onVideoChannelRemove(userid, reason);
			} else {
				if (isAudioOnly||mIsAgnoreSET) {
					PipelineLog.getInstance().e("WeilaPushFilter", getClass().getSimpleName() + "----onVideoChannelRemove userID=" + userid);
					mVideoChannellistener.onVideoChannelRemove(userid, reason);
				}
			}
		}
	}

	@Override
	public void onSetAudioCodecParams(int sampleRate, int bitrate) {
		// Stored for reference only; the values are not read by other code here.
		mAudioBitRate = bitrate;
		mAudioSample = sampleRate;
	}

	@Override
	public void clearSei() {
		mMergeSei = null;
	}

	@Override
	public void onKickedOut(final long sessionId, long operUserId, long userId, int reason) {
		mediaLogsReporters.mediaLogs2("onKickedOut",sessionId,operUserId,userId,reason);

		DebugLog.d("Pipeline_Normal_pip->PIPLINE->WEILA","onKickedOut ");
		// Only recorded members get LINKED_STOP. The system error is posted for every kick, with
		// reason 3 logged as 903 and reason 0 as 0.
		if (memberInfoMap != null) {
			if (memberInfoMap.containsKey(userId)) {
				DebugLog.d("devtrace", "onKickedOut " + userId + " / reason " + reason);
				MemberInfomations memberInfo = memberInfoMap.get(userId);
				if (memberInfo != null) {
					memberInfo.setErrorCode(reason);
				}
				mPostEvent.postEventFromNative(MomoEvent.WEILA_AGORA_LINKED_STOP, (int) userId, 0, this);
			}
		}
		DebugLog.e(getClass().getSimpleName(), "sessionId:" + sessionId + "operUserId:" + operUserId + "userId:" + userId + "reason:" + reason);
		mPostEvent.postEventFromNativeMomoCodec(MomoEvent.WEILA_ERROR_SYSTEM, reason, 0, this);
		if (reason == 0) {
			mediaLogsValOfPush.errcode = 0L;
		} else {
			// kick-off error codes are reported offset by 900
			mediaLogsValOfPush.errcode = reason + 900;
		}
		onPusherError(MomoEvent.WEILA_ERROR_SYSTEM,reason);

		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mRtcHandler != null) {
					PipelineLog.getInstance().e("WeilaPushFilter", "----onKickedOut-onUserOffline: userid=" + getUserID());
					mRtcHandler.onUserOffline(getUserID(), reason);
				}
			}
		});

		// The plain listener is skipped in attached mode. For users with a view, attached mode
		// uses the extended listener and otherwise the texture listener.
		if (mVideoChannellistener != null && !mIsAttachedMode) {
			PipelineLog.getInstance().e("WeilaPushFilter", getClass().getSimpleName() + " onKickedOut----onVideoChannelRemove userID=" + userId);
			mVideoChannellistener.onVideoChannelRemove(userId, reason);
		}

		if (mViewMap != null && mViewMap.containsKey(userId)) {
			mViewMap.remove(userId);
			if (mIsAttachedMode) {
				if (mVideoChannelListenerEx != null) {
					PipelineLog.getInstance().e("WeilaPushFilter", getClass().getSimpleName() + " onKickedOut----onVideoChannelRemoveExt userID=" + userId);
					mVideoChannelListenerEx.onVideoChannelRemove(userId, reason);
				}
			} else {
				if (mVideoTextureListener != null) {
					mVideoTextureListener.onVideoChannelRemove(userId, reason);
				}
			}
		}
	}

	@Override
	public void onDisconnected(String uuid, int userId) {
		mediaLogsReporters.mediaLogs2("onDisconnected",uuid,userId);
		DebugLog.d("Pipeline_Normal_pip->PIPLINE->WEILA","onDisconnectedUUID:String " + uuid+";uuid:"+userId);
		// Forwards the connection loss without changing state.
		if (mRtcHandler != null) {
			mRtcHandler.onConnectionLost();
		}
	}

	public void onDisconnected_ex() {
		mediaLogsReporters.mediaLogs2("onDisconnected_ex");
		DebugLog.d("Pipeline_Normal_pip->PIPLINE->WEILA","onDisconnected ");
		// Moves to WAIT and reports a network error with code 10 to the event sink, the handler
		// and the logs.
		state = MomoCodec.MomoCodecState.WAIT;
		mPostEvent.postEventFromNativeMomoCodec(MomoEvent.WEILA_ERROR_NETWORK, 10, 0, this);
		if (mRtcHandler != null) {
			mRtcHandler.onConnectionLost();
		}

		mediaLogsValOfPush.errcode = 10L;
		onPusherError(MomoEvent.WEILA_ERROR_NETWORK,10);

	}

	@Override
	public void onAudioMuted(final boolean isAudioMuted, final long userId) {

		// Member statistics are updated before the handler runs, and the user id is narrowed to
		// int for the handler.
		MemberStatistics statistics = memberStatisticsMap.get(userId);
		if (statistics != null) {
			statistics.onUserMuteAudio(isAudioMuted);
		}

		if (mRtcHandler != null) {
			mRtcHandler.onUserMuteAudio((int) userId, isAudioMuted);
		}
	}

	@Override
	public void onVideoMuted(final boolean isVideoMuted, final long userId) {

		MemberStatistics statistics = memberStatisticsMap.get(userId);
		if (statistics != null) {
			statistics.onUserMuteVideo(isVideoMuted);
		}

		if (mRtcHandler != null) {
			mRtcHandler.onUserMuteVideo((int) userId, isVideoMuted);
		}
	}

	@Override
	public void onRecvCustomizedAudioMsg(String msg) {
		if (mRtcChannelHandler != null) {
			// The message is sent as bytes in the platform default charset, with stream and user
			// ids of 0.
			mRtcChannelHandler.onStreamMessage(0, 0, msg.getBytes());
		}
	}

	@Override
	public void onAnchorEnter(long roomid, long anchorid, String anchorname, int errcode) {
		mediaLogsReporters.mediaLogs2("onAnchorEnter",roomid,anchorid,anchorname,errcode);
		DebugLog.e(getClass().getName(), "######onAnchorEnter sessionId :" + roomid + "userId : " + anchorid + "error:" + errcode);
		if (mAnchorStatusHanderhandler != null) {
			mAnchorStatusHanderhandler.onAnchorEnter(roomid, anchorid, anchorname, errcode);
		}
	}

	@Override
	public void onAnchorExit(long roomid, long anchorid) {
		mediaLogsReporters.mediaLogs2("onAnchorExit",roomid,anchorid);
		DebugLog.e(getClass().getName(), "######onAnchorExit sessionId :" + roomid + "userId : " + anchorid);
		if (mAnchorStatusHanderhandler != null) {
			mAnchorStatusHanderhandler.onAnchorExit(roomid, anchorid);
		}
	}

	@Override
	public void onAnchorLinkResponse(long roomid, long anchorid) {
		mediaLogsReporters.mediaLogs2("onAnchorLinkResponse",roomid,anchorid);
		DebugLog.e(getClass().getName(), "######onAnchorLinkResponse sessionId :" + roomid + "userId : " + anchorid);
		if (mAnchorStatusHanderhandler != null) {
			mAnchorStatusHanderhandler.onAnchorLinkResponse(roomid, anchorid);
		}
	}

	@Override
	public void onAnchorUnlinkResponse(long roomid, long anchorid, int error) {
		mediaLogsReporters.mediaLogs2("onAnchorUnlinkResponse1",roomid,anchorid);
		DebugLog.e(getClass().getName(), "######onAnchorUnlinkResponse sessionId :" + roomid + "userId : " + anchorid);
		if (mAnchorStatusHanderhandler != null) {
			mAnchorStatusHanderhandler.onAnchorUnlinkResponse(roomid, anchorid);
		}
	}

	public void onAnchorUnlinkResponse(long roomid, long anchorid) {
		mediaLogsReporters.mediaLogs2("onAnchorUnlinkResponse2",roomid,anchorid);
		DebugLog.e(getClass().getName(), "######onAnchorUnlinkResponse sessionId :" + roomid + "userId : " + anchorid);
		if (mAnchorStatusHanderhandler != null) {
			mAnchorStatusHanderhandler.onAnchorUnlinkResponse(roomid, anchorid);
		}
	}

	@Override
	public void onApplySpeakPermission(long userid) {
		// Every speak-permission request is granted at once.
		EnterConfApi.getInstance().grantSpeakPermission(userid);
	}

	@Override
	public void onGrantPermissionCallback(long userid, int error, int grant) {
		PipelineLog.getInstance().e(getClass().getName(), "######onGrantPermissionCallback " + userid + " " + grant);
	}

	public void setChannelkey(String channel){
		mChannelKey = channel;
	}


	/**
	 * 向微吼房间请求重连服务器回调
	 */
	@Override
	public void onRequestChannelKey() {
		mediaLogsReporters.mediaLogs2("onRequestChannelKey");

        // The token handler is given the current channel key, which updateChannelkey is expected
        // to replace.
        if (mRtcChannelHandler != null) {
            mRtcChannelHandler.onRequestChannelKey();
        }
        if (mRtcTokenWillExpireHander != null) {
            mRtcTokenWillExpireHander.onTokenPrivilegeWillExpire(mChannelKey);
        }
    }

    public void onTokenPrivilegeWillExpire(String s) {
        mediaLogsReporters.mediaLogs2("onTokenPrivilegeWillExpire");

        if (mRtcTokenWillExpireHander != null) {
            mRtcTokenWillExpireHander.onTokenPrivilegeWillExpire(s);
        }
    }

    /**
	 * 向微吼房间请求重新连接服务器结果
	 */
	@Override
	public void onRenewChannelKeyResult(int i) {
        mediaLogsReporters.mediaLogs2("onRenewChannelKeyResult", i);
        // Any negative result posts system error 110 and logs error code 1301.
        if(i < 0 ) {
            mPostEvent.postEventFromNativeMomoCodec(MomoEvent.WEILA_ERROR_SYSTEM, 110, 0, this);
            onPusherError(MomoEvent.WEILA_ERROR_SYSTEM, 110);
            mediaLogsValOfPush.errcode=1301L;
        }

	}

    /**
     * 更新频道key并通知房间续期
     */
    public void updateChannelkey(String clientId) {
        mediaLogsReporters.mediaLogs2("updateChannelkey");
        // The key is stored before renewal, so a later rejoin through JoinRoom uses it too.
        this.mChannelKey = clientId;
        EnterConfApi.getInstance().renewChannelKey(mChannelKey);
    }

    @Override
    public void stopCodec() {
		mediaLogsReporters.mediaLogs2("stopCodec");

        PipelineLog.getInstance().e("WeilaPushFilter", "stopCodec=======>");
        // Calls the base stopRecord directly, since this class's stopRecord calls stopCodec and
        // would loop.
        super.stopRecord();
    }

	/**
	 * 停止微吼视频
	 */
    @Override
    public void stopConf() {
		mediaLogsReporters.mediaLogs2("stopConf");

		// 重置声音缩放比例到原值
		MyAudioApi.getInstance(getContext()).adjustAudioSoloVolumeScale(1.0f);
        // Send totals are sampled before the modules are detached and torn down.
        mediaLogsValOfPush.sendsize = ExternalAudioModule.getInstance().getTotalSendBytes()
                + ExternalVideoModule.getInstance().getTotalSendBytes();
		stopMix();
		/* 关闭耳返功能 */
		MyAudioApi.getInstance(getContext()).enableEarsBack(false);
		/* 移除音频发送器 */
		MyAudioApi.getInstance(getContext()).removeAudioSender(null);
		/* 移除自定义视频数据接收器*/
		ExternalVideoModule.getInstance().setExternalVideoDecoderPlugin(null);
        // Decoder plugin, video callback and audio-process callback are cleared before the room
        // exits, so later frames or PCM are no longer delivered to this object.
        ExternalVideoModule.getInstance().setExternalVideoModuleCallback(null);

		MyAudioApi.getInstance(getContext()).setExternalAudioProcessCallback(null);
		MyAudioApi.getInstance(getContext()).removeAudioSender(null);
		stopSurroundMusic();
		// The recorder buffer size is restored and the wrapper's listeners cleared under its lock,
		// so onRecordPCMData cannot use the wrapper while it is being dropped.
		synchronized (mMixAudioWrapLock) {
			if (mMixAudioWrap != null) {
				((ExtAudioWrapper) mMixAudioWrap).setAudioRecorderBuffSize(2048, mParameters.audioRecoderSampleRate,
						mParameters.audioRecoderChannelConfig, "Momo");
			}
			if (mMixAudioWrap != null) {
				mMixAudioWrap.setOnSurroundMusicStatusListener(null);
				mMixAudioWrap.setOnWiredHeadsetStatusListener(null);
				mMixAudioWrap.setOnFrameAvailabelCallback(null);
				mMixAudioWrap = null;
			}
		}
		adjustPlaybackSignalVolume(100);



		EnterConfApi.getInstance().setForceChangeAudioRouter(false, false);
		// Order matters: exit first, then detach the callback, then notifyUI, then teardown.
		EnterConfApi.getInstance().exitRoom();
		EnterConfApi.getInstance().setEnterConfApiCallback(null);

		notifyUI();


		EnterConfApi.getInstance().teardown();

		super.stopMediaLogsUpload();
		MemAndCpuStatistics.getInstance().stop();

		if(mAudioQueue != null){
			mAudioQueue.clearSurroundFrames();
		}

        unregisterListener();
        // Both threads are quit under the lock and their fields nulled. Schedulers that check
        // these fields under the same lock stop posting after this.
        synchronized (object) {
            try {
                if(mMonitorHandler != null) {
                    mMonitorHandler.removeCallbacksAndMessages(null);
                    mMonitorTread.quit();

                    mMonitorTread = null;
                    mMonitorHandler = null;
                }
                if (mAudioIndicatorHT != null) {
                    mAudioIndicatorHT.removeCallbacksAndMessages(null);
                    if (mAudioIndicatorTh != null) {
                        mAudioIndicatorTh.quit();
                    }
                    mAudioIndicatorHT = null;
                    mAudioIndicatorTh = null;
                }

            }catch (Exception e){

            }
        }

        // Member records are cleared last, after the exit events that read them.
        if(memberInfoMap != null && !memberInfoMap.isEmpty()) {
            DebugLog.d("zhengjijian","stopConf memberInfoMap " + memberInfoMap.size());
            memberInfoMap.clear();
        }

        if(memberStatisticsMap != null && !memberStatisticsMap.isEmpty()) {
            memberStatisticsMap.clear();
        }
    }

    @Override
    public void stopRecord() {
        mediaLogsReporters.mediaLogs2("stopRecord");
        PipelineLog.getInstance().e("WeilaPushFilter", "stopRecord=======>");
        // Codec before conference, so no encoded frame reaches a torn-down room.
        stopCodec();
        stopConf();
    }

	/**
	 * 重连超时处理
	 */
	@Override
	public void onReconnectTimeout() {
        mediaLogsReporters.mediaLogs2("onReconnectTimeout");

        DebugLog.e("WeilaPushFilter", "onReconnectTimeout");

		// A reconnect timeout is reported as the same network error (code 10) as a disconnect,
		// then forwarded to the connect handler.
		onDisconnected_ex();

		if(mMRtcConnectHandler != null) {
			mMRtcConnectHandler.onReconnectTimeout();
		}
	}

    public void addMRtcMRtcClientRoleChangedHandler(MRtcClientRoleChangedHandler mRtcClientRoleChangedHandler) {
        mMRtcClientRoleChangedHandler = mRtcClientRoleChangedHandler;
    }

    @Override
	public boolean startDualCapture() {
		 DebugLog.e("WeilaPushFilter", "stopCapture");
		return true;
	}


    @Override
	public boolean startCapture() {
        DebugLog.d("Pipeline_Normal_pip->PIPLINE->WEILA", "startCapture ");
		return true;
	}

	@Override
	public boolean stopCapture() {
        DebugLog.d("Pipeline_Normal_pip->PIPLINE->WEILA", "stopCapture ");
        return true;
	}

	@Override
	public boolean stopDualCapture() {
        DebugLog.e("WeilaPushFilter", "stopCapture");
		return true;
	}

	/**
	 * 接收远端视频数据，送入对应用户的播放器
	 */
    @Override
    public synchronized void receiveVideoData(byte[] videodata, String devId, long pts, int width, int height, VideoFrameType videoFrameType) {
        // Flow: drop everything in SDK-decode mode, map devId to a user, emit the first-I-frame
        // event, cache SPS/PPS, rearm the stall monitor, create the view once, update statistics,
        // then hand the frame to the user's player.
        DebugLog.e("WeilaPushFilter","receiveVideoData: id" + videodata + ";ID:" + devId+";pts:" + pts + ";mStartPlay:" + mStartPlay +";width:"+width+";height:"+height+";mPlayerMap"+mPlayerMap+";mIsAttachedMode="+mIsAttachedMode);

		if(MediaConfigsForIJK.getInstance().getUseVilaDecode()){
			return;
		}

        mDecoderTextureNub++;

		// The user id is the part before the first colon, so "12345:cam" gives "12345". Packets
		// for users not recorded in mDeviceInfoMap are dropped.
		String[] ids = devId.split(":");
		String userIdPart = devId;
		if (ids.length != 0) {
			userIdPart = ids[0];
		}
		if (!mDeviceInfoMap.containsKey(userIdPart)) {
            PipelineLog.getInstance().d("WeilaPushFilter", "receiveVideoData: no find devID=" + devId);
            return;
		}

		final long userID = Long.parseLong(userIdPart);
		MemberInfomations info = memberInfoMap.get(userID);
		if(info != null && !info.isAlreadyGetFirstVideoData() && videoFrameType == VideoFrameType.FRAMETYPE_I) {
            DebugLog.d("zhengjijian", "get first idr");
            info.setFirstVideoData(true);
            if (mediaLogsValOfPush.clientRole == CLIENT_ROLE_BROADCASTER) {
                mediaLogsReporters.confRenderStart(true, info.getUserRole(), userID);
            }
            mPostEvent.postEventFromNative(MomoEvent.WEILA_AGORA_LINKED_RENDERSTART, (int)userID,0,this);
        }

		// Nothing below runs for audio-only sessions or while playback is paused.
		if(!isAudioOnly && mStartPlay && mPlayerMap != null)
		{
			if (videoFrameType == VideoFrameType.FRAMETYPE_SPS_PPS) {
				byte[] spspps = new byte[videodata.length];
				System.arraycopy(videodata, 0, spspps, 0, videodata.length);
				PipelineLog.getInstance().d("WeilaPushFilter", "@@@@receiveVideoData5: new add sps:" + userID + "; length=" + videodata.length+"; spspps=" + spspps);
				// A repeated SPS/PPS only replaces the cache and returns. Only the first one
				// reaches the player as extradata, with prepareAsync.
				if (mSpsPPSMap.containsKey(userID)) {
					mSpsPPSMap.remove(userID);
					mSpsPPSMap.put(userID, spspps);

					return;
				} else {
					mSpsPPSMap.put(userID, spspps);
				}
			}

			// Each accepted packet cancels and re-posts the check, so it fires only after 35
			// seconds without video. It raises network error 202, and outside 24-hour mode it
			// exits the room and treats the user as having left.
			synchronized (object) {
				if(mMonitorHandler != null ) {
					mMonitorHandler.removeCallbacksAndMessages(null);
					// 35秒内未再收到视频数据时按成员离开处理
					mMonitorHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
                            if(isAudioOnly || !mEnableVideo || mAgnoreMonitor || mPlayerMap.isEmpty()) {
                                return;
                            }
                            if (mPostEvent != null) {
                                mPostEvent.postEventFromNativeMomoCodec(MomoEvent.WEILA_ERROR_NETWORK, 202, 0, WeilaPushFilter.this);
                            }
                            onPusherError(MomoEvent.WEILA_ERROR_NETWORK, 202);
                            mediaLogsValOfPush.errcode = 202L;

							PipelineLog.getInstance().e("WeilaPushFilter", "----receiveVideoData-onUserOffline: userID=" + userID);
                            if(mRoom24hMode) {
                                return;
                            }
                            EnterConfApi.getInstance().exitRoom(true,
                                    202);
                            onMemberExit(mParameters.mWeilaSessionId,userID, 202);

						}
					}, 35 * 1000);
				}
			}

			// The first packet from a user creates its output on the UI thread: a TextureInput for
			// the extended listener, a SurfaceTexture for the texture listener, or else a
			// SurfaceView whose holder starts the player when created or changed.
			if (!mViewMap.containsKey(userID)) {
				mViewMap.put(userID, userID);
				mUIHandler.postAtFrontOfQueue( new Runnable() {
					@Override
					public void run() {
						final IjkConfMediaPlayer player = (IjkConfMediaPlayer) mPlayerMap.get(userID);

						if(player != null && mVideoChannelListenerEx != null && !isAudioOnly && !mIsAgnoreSET)
						{
                            PipelineLog.getInstance().e("WeilaPushFilter", getClass().getSimpleName() + "----onVideoChannelAddedExt: userID=" + userID);
							TextureInput textureInput = null;
                            player.start();
							textureInput = new TextureInput(userID,width,height,player);
							mVideoChannelListenerEx.onVideoChannelAdded(userID, textureInput, width, height);
						}else if(player != null && mVideoTextureListener != null){
                            mVideoTextureListener.onVideoChannelAdded(userID,
                                    new VideoTextureListener.SurfaceTextureReadyListener() {
                                        @Override
                                        public void onTextureReady(SurfaceTexture surfaceTexture) {
                                            if ( Build.VERSION.SDK_INT >=15){
                                                                surfaceTexture.setDefaultBufferSize(width,height);
                                            }
                                            Surface surface = new Surface(surfaceTexture);
                                            player.setSurfaceH(surface);
                                        }
                                    }, width, height);
                        } else {
                            //生成远端视频的SurfaceView
                            final SurfaceView view = new SurfaceView(getContext());
                            view.getHolder().addCallback(new SurfaceHolder.Callback() {
                                @Override
                                public void surfaceCreated(SurfaceHolder holder) {
                                    PipelineLog.getInstance().e("WeilaPushFilter", "surfaceCreated" + userID);
                                    if(mPlayerMap == null)
                                    {
                                        return ;
                                    }
                                    IjkConfMediaPlayer player = (IjkConfMediaPlayer) mPlayerMap.get(userID);
                                    if(player != null) {
                                        player.setDisplay(holder.getSurface());
                                        player.start();
                                    }
                                }

                                @Override
                                public void surfaceChanged(SurfaceHolder holder, int format, int width1, int height1) {
                                    PipelineLog.getInstance().e("WeilaPushFilter", "surfaceChanged" + userID);
                                    if(mPlayerMap == null)
                                    {
                                        return ;
                                    }
                                    IjkConfMediaPlayer player = (IjkConfMediaPlayer) mPlayerMap.get(userID);
                                    if(player != null) {
                                        player.updateScreenRec(width, height);
                                        player.setDisplay(holder.getSurface());
                                        player.start();
                                    }
                                }

                                @Override
                                public void surfaceDestroyed(SurfaceHolder holder) {
                                    PipelineLog.getInstance().e("WeilaPushFilter", "surfaceDestroyed" + userID);
                                }
                            });
                            // The plain listener is given the SurfaceView outside attached mode,
                            // or in stream-replace mode.
                            if(mVideoChannellistener != null && (!mIsAttachedMode || mIsStreamReplace)) {
                                PipelineLog.getInstance().e("WeilaPushFilter", getClass().getSimpleName() + "----onVideoChannelAdded: userID=" + userID);
                                mVideoChannellistener.onVideoChannelAdded((int)userID, view,width,height);

                                if (mIsStreamReplace) {
                                    PipelineLog.getInstance().e("WeilaPushFilter", "流替换模式下 报告：有连麦成员加入");
                                }
                            }
                        }
					}
				});
			} else {
				final IjkConfMediaPlayer player = (IjkConfMediaPlayer) mPlayerMap.get(userID);
                if(player != null) {
                    player.updateScreenRec(width, height);
                }
			}
            final IjkConfMediaPlayer player = (IjkConfMediaPlayer) mPlayerMap.get(userID);
			mReceiveTotalByte +=  videodata.length;
			MemberStatistics statistics = memberStatisticsMap.get(userID);
			if(statistics != null) {
			    statistics.videoWidth = width;
                statistics.videoHeight = height;
            }
			// Frame types map to the player's codes: SPS/PPS 1, I 2, P 3 and anything else 0.
			int type = 0;
			if(videoFrameType == VideoFrameType.FRAMETYPE_I){
                type = 2;
            } else if (videoFrameType == VideoFrameType.FRAMETYPE_P){
			    type = 3;
            } else if (videoFrameType == VideoFrameType.FRAMETYPE_SPS_PPS){
			    type = 1;
            }
			if(player != null)
			{
				boolean checkIFrame = (type == 2) ? true : false;
                player.checkIFrame(checkIFrame);
				if(type == 1)
				{
					player._writeVideoExtradata(ByteBuffer.wrap(videodata), videodata.length,width,height);
					player.prepareAsync();
				}else if(type == 2)
				{
					// I帧前拼接缓存的sps/pps
					int spsPPsLen = videodata.length;
					byte[] spspps = (byte[]) mSpsPPSMap.get(userID);
					if (spspps != null) {
						spsPPsLen += spspps.length;
					}
					try {
						ByteBuffer byteBuffer = ByteBuffer.allocate(spsPPsLen);
						if (spspps != null) {
							byteBuffer.put(spspps);
						}
						byteBuffer.put(videodata);
						player.writeVideoPacket(pts,byteBuffer, spsPPsLen, type);
					} catch (Exception o) {
					}
				} else {
					player.writeVideoPacket(pts,ByteBuffer.wrap(videodata), videodata.length, type);
				}
			}
		}
	}

	/**
	 * 添加视频发送器，这里只打印日志
	 */
	@Override
	public void addVideoSender(VideoSender videoSender) {
        DebugLog.d("Pipeline_Normal_pip->PIPLINE->WEILA", "addVideoSender ");

    }

	/**
	 * 移除视频发送器，这里只打印日志
	 */
	@Override
	public void removeVideoSender(VideoSender videoSender) {
        DebugLog.d("Pipeline_Normal_pip->PIPLINE->WEILA", "removeVideoSender ");

    }


    /**
     * 开启或关闭PCM数据回调，流替换模式下始终开启
     */
    public void enablePcmDataCallBack(boolean enablePcmCallback) {
        // Stream-replace mode ignores the argument and keeps callbacks on and the mix running.
        if(mIsStreamReplace) {
            mEnablePcmCallback = true;
            startMix();
            return ;
        }
        mEnablePcmCallback = enablePcmCallback;
        if (!mEnablePcmCallback) {
            stopMix();
            PipelineLog.getInstance().e("WeilaPushFilter", "stopMix() enablePcmDataCallBack: " + enablePcmCallback);
        } else {
            startMix();
            PipelineLog.getInstance().e("WeilaPushFilter", "startMix() enablePcmDataCallBack: " + enablePcmCallback);

        }
    }


    public synchronized void pauseRecording() {
        mediaLogsReporters.mediaLogs2("pauseRecording");
        // Capture and playback flags are cleared and room audio is paused before the timeout is
        // armed.
        mStartCapture = false;
        mStartPlay = false;
        MyAudioApi.getInstance(getContext()).pauseAudio();
        unregisterListener();

        // Each pause cancels the pending check and replaces mPauseMonitorR with a new runnable.
        // resumeRecording cancels it if it runs within 30 s (30 * 1000 = 30000 ms) of the pause.
        // Otherwise the pause is handled as a dropped connection with code 201.
        if (mPauseMonitorR != null) {
            mUIHandler.removeCallbacks(mPauseMonitorR);
        }
        mPauseMonitorR = new Runnable() {
            @Override
            public void run() {
                // 暂停超时，按连接中断处理
                mediaLogsValOfPush.errcode = 201L;
                // In 24-hour mode the room is kept. A host reports network error 201; an audience
                // member, outside 24-hour mode, runs its own member exit, and in every case gets
                // an offline event.
                if (!mRoom24hMode) {
                    EnterConfApi.getInstance().exitRoom(true, 201);
                }
                if (mParameters.isHost) {
                    // 主播
                    mPostEvent.postEventFromNativeMomoCodec(MomoEvent.WEILA_ERROR_NETWORK, 201, 0, WeilaPushFilter.this);
                    onPusherError(MomoEvent.WEILA_ERROR_NETWORK, 201);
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

    // 开启时启动录音混音；关闭时仅在没有回调且未进行KTV混音时停止
    public void setVoicebackwardsEnable(boolean enable) {
        // Enabling starts only the record mix and sets isMixed, after which startMix does nothing.
        // Disabling stops it only when no PCM callback is set and no KTV mix is active.
        if (enable) {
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
        // Every player is told checkIFrameStart before audio resumes, and then the pending pause
        // timeout is removed.
        if (null != mPlayerMap) {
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
        // A new wrapper is created on each call, bound to the same event sink.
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

    @Override
    public synchronized void setOnFrameAvailabelCallback(AudioFrameAvailabelCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean getIsStart() {
        return isStart;
    }

    @Override
    public void onFpsInfoChange(MomoSurfaceRender render, int size, int renderUsep, int codecUsep, int fpsp) {
        fps = fpsp;
        renderUse = renderUsep;
        codecUse = codecUsep;
    }

    @Override
    public boolean isCameraCodec() {
        // Attached mode is reported as camera-codec mode.
        return mIsAttachedMode;
    }

    @Override
    public synchronized void onRecordPCMData(byte[] buffer, int offset, int length, int retVal, boolean isStereo) {
        PipelineLog.getInstance().v("WeilaPushFilter", getClass().getSimpleName() + "onRecordPCMData");
        pcmFrame++;
        // While singer audio is muted, the frame stays all zeros: a new Java byte array starts
        // zeroed and the copy is skipped. The raw-PCM callback therefore receives silence too.
        byte[] audioFrameData = new byte[length];
        if (!mMuteSingerAudio) {
            System.arraycopy(buffer, offset, audioFrameData, 0, length);
        }

        if (mRecordPcmDataCallback != null) {
            mRecordPcmDataCallback.onPcmDateCallback(getUserID(), audioFrameData, mSampleRate, isStereo);
        }
        SavedFrames savedFrames = null;
        synchronized (mMixAudioWrapLock) {
            SavedFrames mixAudioFrame = null;
            // When a music wrapper is present, its mixed frame is copied back into the caller's
            // buffer at offset and length.
            if (null != mMixAudioWrap) {
                this.mMixAudioWrap.setSlaveAudioLevel(mSlaveAudioLevel);
                ((ExtAudioWrapper) mMixAudioWrap).setAudioRecorderBuffSize(2048, mParameters.audioRecoderSampleRate, isStereo ? 2 : 1, "Weila");
                mixAudioFrame = ((ExtAudioWrapper) mMixAudioWrap).onAudioFrameAvailable(new SavedFrames(audioFrameData, mSampleRate, isStereo ? 2 : 1));
                if (mixAudioFrame != null && mixAudioFrame.frameByteBuffer != null) {
                    mixAudioFrame.frameByteBuffer.get(buffer, offset, length);
                }
            }

            // With both a callback and a wrapper, the next queued playback frame is combined with
            // the mixed or local frame through normalize_mix. The result is always delivered as
            // stereo at mSampleRate.
            if (null != mCallback) {
                if (null != mMixAudioWrap) {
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
                    // Logging is limited to one line per 1000 ms, tracked through logTick.
                    if (ts - logTick >= 1000) {
                        PipelineLog.getInstance().e("WeilaPushFilter", "微辣音频数据 MixData 发送给回调应用 ");
                        logTick = ts;
                        PipelineLog.getInstance().e(getClass().getName(), "=======replace====== weila audio pcm send to IJK");
                    }
                } else if (mClientRole != CLIENT_ROLE_AUDIENCE) {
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

    @Override
    public void onPlaybackPCMData(byte[] buffer, int offset, int length, int retVal, boolean isStereo) {
        PipelineLog.getInstance().v("WeilaPushFilter", getClass().getSimpleName() + " onPlaybackPCMData");
        try {
            // Nothing happens until startMuxing has made the queue and a callback is set. Audience
            // members get playback directly; others queue it for mixing with the next recorded
            // frame. Exceptions are ignored.
            if (mAudioQueue != null && mCallback != null) {
                byte[] data = new byte[length];
                System.arraycopy(buffer, offset, data, 0, length);
                if (mClientRole == CLIENT_ROLE_AUDIENCE) {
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

        if (mIsStartMusic) {
            return;
        }
        // The callback is reset before starting. Unlike startSurroundMusicEx, the file plays once
        // without looping.
        MyAudioApi.getInstance(getContext()).setAudioFileMixCallback(null);
        MyAudioApi.getInstance(getContext()).setAudioFileMixCallback(this);
        MyAudioApi.getInstance(getContext()).startAudioFileMixing(filePath, false, 1);
        mIsStartMusic = true;
        setSurroundMusicStatus(null, 1, 0);
    }

    public void stopSurroundMusic() {
        PipelineLog.getInstance().e("WeilaPushFilter", "stopSurroundMusic:");
        // Clears the flag without reporting a status, so the wrapper's listener is not told of
        // this stop.
        MyAudioApi.getInstance(getContext()).stopAudioFileMixing();
        mIsStartMusic = false;
    }

    public void stopSurroundMusic_NoDelay() {
        MyAudioApi.getInstance(getContext()).stopAudioFileMixing();
        mIsStartMusic = false;
    }

    @Override
    public void addExtAudio(ISurroundMusic m) {
        // The base class has already received m before the type check, so a wrong type throws
        // after it was added.
        super.addExtAudio(m);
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
                MyAudioApi.getInstance(getContext()).setHeadsetStatus(((ExtAudioWrapper) mMixAudioWrap).getIsWiredHeadset());

            }
        }
    }

    public float getMasterAudioLevel() {
        return mMasterAudioLevel;
    }

    public void setMasterAudioLevel(float level) {
        // Values of 0 or below become 0; there is no upper limit. The value is applied to the room
        // as a solo volume scale.
        if (level > 0) {
            mMasterAudioLevel = level;
        } else {
            mMasterAudioLevel = 0.0f;
        }
        mediaLogsValOfPush.masterAudioLevel = mMasterAudioLevel;
        MyAudioApi.getInstance(getContext()).adjustAudioSoloVolumeScale((mMasterAudioLevel));
    }


    public float getSlaveAudioLevel() {
        return mSlaveAudioLevel;
    }

    public void setSlaveAudioLevel(float level) {
        if (level > 0) {
            mSlaveAudioLevel = level;
        } else {
            mSlaveAudioLevel = 0.0f;
        }
        // The stored level is already scaled, so 1.0 becomes 0.7 and getSlaveAudioLevel returns
        // 0.7.
        mSlaveAudioLevel *= 0.7f;
        MyAudioApi.getInstance(getContext()).adjustAudioFileVolumeScale(mSlaveAudioLevel);
    }

    public boolean getIsMusic() {
        return mIsStartMusic;
    }

    // mediaLog相关

    @Override
    public void logPushStop() {
        // Chooses the push or pull stop log by the role recorded in the logs.
        if (mediaLogsValOfPush.clientRole == CLIENT_ROLE_BROADCASTER) {
            pushStop_v3();

        } else {
            pullStop_v3();
        }
    }

    @Override
    public void pushOrpullWatch() {
        // After LeaveRoom no watch logs are written until JoinRoom clears the flag.
        if (isLeaveRoom) {
            return;
        }

        if (mediaLogsValOfPush.clientRole == CLIENT_ROLE_BROADCASTER) {
            pushWatch_v3();

        } else {
            pullWatch_v3();
        }
    }

    @Override
    protected void pushStart_v3() {
        mediaLogsReporters.mediaLogs2("pushStart_v3");
        // Repeats are ignored until pushStop_v3 or pullStop_v3 clears the shared flag. The
        // dynamic-key flag is 1 only with no app id and a non-empty channel key.
        if (startAlreadySend) {
            return;
        }
        startAlreadySend = true;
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

        // Duration is recorded only when entry succeeded, measured from the last start's
        // innerStartTime.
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
        // getAudioBitRate and getVideoBitRate reset their baselines on each call, so any other
        // caller shortens the interval measured here.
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

        mediaLogsValOfPush.audioDynamicBitrate = MyAudioApi.getInstance(getContext()).getDynamicBitrate() / 1000;
        mediaLogsValOfPush.videoBitrateSetByuser = mrCoreParameters.videoBitrate;
        mediaLogsReporters.pushWatch_v3();
    }

    // ---拉流，主要用于观众端--Start

    @Override
    protected void pullStart_v3() {
        mediaLogsReporters.mediaLogs2("pullStartV3", startAlreadySend);
        // Shares the once-only flag with pushStart_v3, so only one of the two start logs runs per
        // session.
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

        // Per-member statistics are refreshed before the stop log is written.
        updateAvData();
        super.pullStop_v3();
    }


    protected void pullWatch_v3() {
        mediaLogsValOfPush.pullDetailData = getAudioVideoStatics();
        mediaLogsReporters.pullWatch_v3();
    }

    // ---拉流，主要用于观众端--END

    private void logPushLevelChange(int degrade) {
        // The log takes the old size and bitrate from the parameters and the current bitrate as
        // the logged value times 1000. mOldBitrateParms is passed in the fps position.
        String evt = degrade == MomoEvent.PUSH_LEVEL_CHANGE_DOWN ? "down" : "up";
        int widthWas = getParameters().encodeWidth;
        int heightWas = getParameters().encodeHeight;
        int bitRateWas = getParameters().videoBitrate;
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
        // Always returns 0, whatever the room call does.
        EnterConfApi.getInstance().setSpeakerphoneOn(isEnableSpeakerphone);
        return 0;
    }

    /*
     * description:打开关闭本地麦克风
     * muteStatus：打开关闭判断条件：true:不打开，false:打开
     *
     * */
    public void muteLocalAudioStreamEx(boolean muteStatus) {
        // Unlike muteLocalAudioStream, this leaves mMuteStatus as it is, so volume indications
        // that check getMuteStatus still report real levels.
        this.mMuteLocalAudio = muteStatus;
        EnterConfApi.getInstance().muteLocalAudio(muteStatus);
    }

    /*
     * description:打开关闭本地麦克风
     * muteStatus：打开关闭判断条件：true:不打开，false:打开
     *
     * */
    public void muteLocalAudioStream(boolean muteStatus) {
        this.mMuteLocalAudio = muteStatus;
        EnterConfApi.getInstance().muteLocalAudio(muteStatus);
        // Also updates mMuteStatus, which zeroes the local entry in volume indications and keeps
        // the indicator loop running.
        setMuteStatus(muteStatus);
    }

    /*
     * description:KTV场景：录制的本地音频是否以静音数据送出
     * mute：true：送出静音数据；false：送出采集到的音频
     *
     * */
    public void muteSingerAudioStream(boolean mute) {
        DebugLog.e("KtvLog", "--ktv,muteSingerAudioStream:" + mMuteSingerAudio + "-->" + mute);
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


    public void muteLocalVideoStream(boolean mute) {
        // Muting also cancels the pending stall check, so no 202 error follows from the missing
        // video.
        mEnableVideo = !mute;
        EnterConfApi.getInstance().muteLocalVideo(mute);
        if (mute) {
            synchronized (object) {
                if (mMonitorHandler != null) {
                    mMonitorHandler.removeCallbacksAndMessages(null);
                }
            }
        }
    }

    public void muteRemoteVideoStream(long uid, boolean mute) {
        PipelineLog.getInstance().e("WeilaPushFilter", "muteRemoteVideoStream: uid=" + uid + "; mute=" + mute);

        String deviceId = uid + "";
        // The recorded device id is used, falling back to the user id as a string, as in
        // onMemberExit.
        if (mDeviceInfoMap != null && mDeviceInfoMap.containsKey(uid + "")) {
            deviceId = (String) mDeviceInfoMap.get(uid + "");
        }

        if (mute) {
            EnterConfApi.getInstance().closeDeviceVideo(uid, deviceId);
        } else {
            EnterConfApi.getInstance().openDeviceVideo(uid, deviceId);
        }
    }

    public void muteAllRemoteVideoStream(boolean mute) {
        EnterConfApi.getInstance().muteAllRemoteVideo(mute);
    }

    public void adjustPlaybackSignalVolume(int volume) {
        // The percentage becomes a scale capped at 1.0: 150 gives 1.0 and 50 gives 0.5. Negative
        // values are passed through.
        float vol = (volume * 1.0f / 100);
        if(vol>1){
            vol = 1f;
        }
        EnterConfApi.getInstance().adjustSpeakerVolumeScale(vol);
    }

    @Override
    public String getServerIpAddr() {
        return mediaLogsValOfPush.serverIp;
    }

    @Override
    public long getWriteByte() {
        return getTxbytes();
    }

    @Override
    public long getAcodecSendSize() {
        return ExternalAudioModule.getInstance().getTotalSendBytes();
    }

    @Override
    public long getVcodecSendSize() {
        return getVideoTxbytes();
    }

    @Override
    public long getRtmpSendSize() {
        // Reports the video send total, the same figure as getVcodecSendSize.
        return getVideoTxbytes();
    }

    public long getVideoTxbytes() {
        return ExternalVideoModule.getInstance().getTotalSendBytes();
    }

    @Override
    public long getTxbytes() {
        return ExternalAudioModule.getInstance().getTotalSendBytes() + ExternalVideoModule.getInstance().getTotalSendBytes();
    }

    @Override
    public long getRxbytes() {
        return ExternalAudioModule.getInstance().getTotalRecvBytes() + ExternalVideoModule.getInstance().getTotalRecvBytes();
    }

    @Override
    public int getVideoBitRate() {
        long bytes = ExternalVideoModule.getInstance().getTotalSendBytes();
        long bitrate = 0;
        // Bytes times 8 divided by milliseconds gives kbit/s. For example, 10000 bytes in 1000 ms
        // gives 80. With no new bytes the result is 0, and the baseline is reset on every call.
        if (bytes > pre_videoTotalSendBytes && System.currentTimeMillis() > lastVideoBitrateCalcTimeMs) {
            long span_t = System.currentTimeMillis() - lastVideoBitrateCalcTimeMs;
            if (span_t != 0) {
                bitrate = ((bytes - pre_videoTotalSendBytes) * 8) / span_t;
            }
        }
        pre_videoTotalSendBytes = bytes;
        lastVideoBitrateCalcTimeMs = System.currentTimeMillis();
        return (int) bitrate;
    }


    @Override
    public int getAudioBitRate() {
        long bytes = ExternalAudioModule.getInstance().getTotalSendBytes();
        long bitrate = 0;
        // The same calculation on the audio total: 4000 new bytes over 500 ms gives 64.
        if (bytes > pre_audioTotalSendBytes && System.currentTimeMillis() > lastAudioBitrateCalcTimeMs) {
            long span_t = System.currentTimeMillis() - lastAudioBitrateCalcTimeMs;
            if (span_t != 0) {
                bitrate = ((bytes - pre_audioTotalSendBytes) * 8) / span_t;
            }
        }
        pre_audioTotalSendBytes = bytes;
        lastAudioBitrateCalcTimeMs = System.currentTimeMillis();
        return (int) bitrate;
    }

    /**
     * 视频编码器总发送大小
     */
    @Override
    public long getVideoEncoderSize() {
        // Counts only bytes passed through the encoder write paths in this class, not the module's
        // send total.
        return mSendTotalByte;
    }

    @Override
    public long getAudioEncoderSize() {
        return ExternalAudioModule.getInstance().getEncodeDataSize();
    }

    @Override
    public int getReConnectTimes() {
        return reConnectTimes;
    }


    /**
     * 采集的视频帧数
     */
    @Override
    public long getVideoFrameCapture() {
        return MediaStatisticModel.getInstance().getCaptureFrame();
    }

    @Override
    public long getAudioFrameCapture() {
        return MyAudioApi.getInstance(getContext()).getCaptureDataSize();
    }

    @Override
    public int getRenderToDisplayCost() {
        return renderUse;
    }

    @Override
    public int getRenderToCodecSurfaceCost() {
        return codecUse;
    }

    @Override
    public int getVideoFrameRate() {
        return fps;
    }

    @Override
    public int getVideoWidth() {
        // Zero in audio-only or SEI-ignoring sessions, otherwise the encode size.
        return (isAudioOnly || mIsAgnoreSET) ? 0 : mrCoreParameters.encodeWidth;
    }


    @Override
    public int getVideoHight() {
        return (isAudioOnly || mIsAgnoreSET) ? 0 : mrCoreParameters.encodeHeight;
    }


    @Override
    public int getMergeCanvasWidth() {
        // Uses the merge canvas when its width is positive, otherwise the video size. The height
        // getter tests the width too.
        return mParameters.mergeCanvaWidth > 0 ? mParameters.mergeCanvaWidth : mParameters.videoWidth;
    }

    @Override
    public int getMergeCanvasHight() {
        return mParameters.mergeCanvaWidth > 0 ? mParameters.mergeCanvaHeight : mParameters.videoHeight;
    }

    public void setRoomType(int roomType) {
        mRoomType = roomType;
    }

    public void setAvFlag(int flag) {
        mediaLogsValOfPush.avFlag = flag;
    }

    @Override
    public int getAvFlag() {
        return (int) mediaLogsValOfPush.avFlag;
    }

    @Override
    public int getRoomType() {
        return mRoomType;
    }

    @Override
    public int getReceiveSize() {
        return ExternalAudioModule.getInstance().getTotalRecvBytes() + ExternalVideoModule.getInstance().getTotalRecvBytes();
    }

    @Override
    public int getVReceiveSize() {
        return ExternalVideoModule.getInstance().getTotalRecvBytes();
    }

    @Override
    public int getAReceiveSize() {
        return ExternalAudioModule.getInstance().getTotalRecvBytes();
    }

    private void updateAvData() {
        boolean playLag = true;
        boolean hasAudioStats = false;
        long aReceiveTotal = 0;
        long vReceiveTotal = 0;
        android.util.LongSparseArray<com.wushuangtech.api.ExternalAudioModule.AudioStatistics> audioStatistics = ExternalAudioModule.getInstance().getAudioStatistics();

        // Negative user ids are skipped. Audio loss is fractionLost*100/256, so 64 gives 25, and
        // is 0 unless RTP/RTCP is used for audio.
        if (audioStatistics != null && audioStatistics.size() > 0) {
            for (int i = 0; i < audioStatistics.size(); i++) {
                long uid = audioStatistics.keyAt(i);

                if (uid < 0) {
                    continue;
                }
                hasAudioStats = true;

                MemberStatistics memberStatistics = memberStatisticsMap.get(Long.valueOf(uid));
                ExternalAudioModule.AudioStatistics audioStatistics1 = audioStatistics.valueAt(i);
                if (audioStatistics1 != null && memberStatistics != null) {
                    memberStatistics.audioDelay = audioStatistics1.bufferDuration;
                    memberStatistics.audioLost = enableAudioUseRtpRtcp ? (int)((audioStatistics1.fractionLost * 100)/256.0f) : 0;
                    memberStatistics.audioPlayLag = enableAudioUseRtpRtcp ? audioStatistics1.cartonCount : 0;
                    memberStatistics.aReceiveSize = audioStatistics1.recvLength;
                    memberStatistics.expandCount = audioStatistics1.expandCount;
                    memberStatistics.expandCartonCount = audioStatistics1.expandCartonCount;
                    aReceiveTotal += audioStatistics1.recvLength;

                    if (memberStatistics.audioPlayLag == 0) {
                        playLag = false;
                    }
                }
            }
        }

        android.util.LongSparseArray<com.wushuangtech.api.ExternalVideoModule.VideoStatistics>  vStatistics = ExternalVideoModule.getInstance().getVideoStatistics();

        if (vStatistics != null && vStatistics.size() > 0) {
            for (int i = 0; i < vStatistics.size(); i++) {
                long uid = vStatistics.keyAt(i);
                if (uid >= 0) {
                    MemberStatistics memberStatistics = memberStatisticsMap.get(Long.valueOf(uid));
                    ExternalVideoModule.VideoStatistics v = vStatistics.valueAt(i);
                    if (v != null && memberStatistics != null) {
                        memberStatistics.videoDelay = v.bufferDuration;
                        // Video loss divides by 255, so 51 gives 20.
                        memberStatistics.videoLost = enableVideoUseRtpRtcp ? (int) ((v.fractionLost * 100)/255.0f) : 0; //视频下行丢包率
                        memberStatistics.video_delayEx = v.delayMS;
                        memberStatistics.vReceiveSize = v.recvSize;
                        memberStatistics.videoFramerate = v.recvFramerate;
                        vReceiveTotal = vReceiveTotal + v.recvSize;
                    }
                }
            }
        }

        // 有音频成员且没有成员的卡顿数为 0 时计一次卡顿
        if (playLag && hasAudioStats) {
            mediaLogsValOfPush.audioPlayLag += 1;
        }

        mediaLogsValOfPush.aReceiveSize = aReceiveTotal;
        mediaLogsValOfPush.vReceiveSize = vReceiveTotal;
        mediaLogsValOfPush.receiveSize = aReceiveTotal + vReceiveTotal;
    }


    private String getAudioVideoStatics() {
        updateAvData();

        StringBuilder sb = new StringBuilder();
        sb.append("[");
        int idx = 0;
        for (Map.Entry<Long, MemberStatistics> e : memberStatisticsMap.entrySet()) {
            MemberStatistics ms = e.getValue();
            // Each member's receive size is its audio plus video bytes. With no members the result
            // is "[(0)]".
            ms.receiveSize = ms.aReceiveSize + ms.vReceiveSize;
            if (idx != 0) {
                sb.append(",");
            }
            sb.append(ms.getInfo());
            idx++;
        }
        if (idx == 0) {
            sb.append("(0)");
        }
        sb.append("]");

        DebugLog.d("jzheng", "getAudioVideoStatics " + sb.toString());
        return sb.toString();
    }

    @Override
    public String getIsHost() {
        // Without parameters the role is reported as "M".
        return mParameters != null ? mParameters.isHost ? "M" : "S" : "M";
    }

    public void setBusinessType(int businessType) {
        mediaLogsReporters.mediaLogs2("setBusinessType", businessType);
        mediaLogsValOfPush.businessType = businessType;
    }

    /**
     * 所有连麦用户音量界面提示
     */
    @Override
    public void onAudioLevelReport(long userId, int encLevel, int decLevel) {
        synchronized (objectUserValumeMap) {
            // The local level triggers an indication at once, as 0 while audio or singer audio is
            // muted. Remote levels are only cached for the next indication.
            if (userId == mParameters.mMid) {
                notifyVolumeIndication((mMuteLocalAudio || mMuteSingerAudio) ? 0 : encLevel);
            } else {
                if (!mUserValumeMap.containsKey((userId))) {
                    mUserValumeMap.put(userId, (encLevel));
                } else {
                    mUserValumeMap.remove(userId);
                    mUserValumeMap.put(userId, encLevel);
                }
            }
        }
    }

    private void notifyVolumeIndicationEx(final int mUserVolume, final long mUid) {
        if(mRtcAudioHandlerEx ==null){
            return;
        }

        // Builds a single entry with the same 1/9 scaling and local-mute rule as
        // notifyVolumeIndication.
        AudioVolumeWeight[] audioVolumeWeights = new AudioVolumeWeight[1];
        int i = 1;
        AudioVolumeWeight audioVolumeWeight;

        audioVolumeWeight = new AudioVolumeWeight();
        audioVolumeWeight.uid = (int)mUid;
        if (getMuteStatus() && mUid == mParameters.mUid) {
            audioVolumeWeight.volume = 0f;
        } else {
            audioVolumeWeight.volume = (mUserVolume * 1f) / (8f + 1f);
        }

        audioVolumeWeights[i-1] = audioVolumeWeight;

        if (mRtcAudioHandlerEx != null) {
            mRtcAudioHandlerEx.onAudioVolumeIndication(audioVolumeWeights, 1);
        }
    }


    private void notifyVolumeIndication(final int mUserVolume) {
        // The array holds the local user first and then every cached remote user, so two remote
        // users give three entries. Remote levels are scaled by 1/9 and their keys parsed as int.
        int volumeSize = mUserValumeMap.size() + 1;

        if(mRtcAudioHandler ==null){
            return;
        }
        AudioVolumeWeight[] audioVolumeWeights = new AudioVolumeWeight[volumeSize];
        int i = 1;
        AudioVolumeWeight audioVolumeWeight;

        audioVolumeWeight = new AudioVolumeWeight();
        audioVolumeWeight.uid = mParameters.mUid;
        if (getMuteStatus()) {
            audioVolumeWeight.volume = 0f;
        } else {
            audioVolumeWeight.volume = (mUserVolume * 1f) / (8f + 1f);
        }
        audioVolumeWeights[i-1] = audioVolumeWeight;

        i = i + 1;
        Iterator iter = mUserValumeMap.entrySet().iterator();
        while (iter.hasNext()) {
            audioVolumeWeight = new AudioVolumeWeight();
            Map.Entry entry = (Map.Entry) iter.next();
            audioVolumeWeight.uid = Integer.parseInt(entry.getKey().toString());

            audioVolumeWeight.volume = (Integer.parseInt(entry.getValue().toString()) * 1f) / (8f + 1f);
            audioVolumeWeights[i - 1] = audioVolumeWeight;
            i++;
        }

        for (AudioVolumeWeight info : audioVolumeWeights) {
            PipelineLog.getInstance().e("WeilaPushFilter", "asdfgh:" + getMuteStatus() + "<>" + info.uid + "<>" + info.volume);
        }
        if (mRtcAudioHandler != null) {
            mRtcAudioHandler.onAudioVolumeIndication(audioVolumeWeights, 1);
        }
    }


    private void setSurroundMusicStatus(Object statusCode, int cacheID, int curveID) {
        // cacheID 1 is used for a music start and 2 for its end.
        synchronized (mMixAudioWrapLock) {
            if (mMixAudioWrap != null) {
                AudioInput.OnSurroundMusicStatusListener listener = ((ExtAudioWrapper) mMixAudioWrap).getOnSurroundMusicStatusListener();
                if (listener != null) {
                    listener.OnSurroundMusicStatus(statusCode, cacheID, curveID);
                }
            }
        }
    }

    public void startMix_KTV() {
        // The flag stops stopMix and setVoicebackwardsEnable from stopping the record mix while
        // KTV mixing runs. The record mix starts here only if no mix is already running.
        mMixingKTV = true;

        if (!isMixed) {
            MyAudioApi.getInstance(getContext()).startRecordMix(2048, mSampleRate, 2);
        }
    }

    public void stopMix_KTV() {
        // The record mix stops only when no regular mix is running.
        if (!isMixed) {
            MyAudioApi.getInstance(getContext()).stopRecordMix();
        }
        mMixingKTV = false;
    }


    private static final String TAG = "WeilaPushFilter";

    @Override
    public void startRecordWithNotJoinRoom(MRRecordParameters parameters, EGLContext context) {
        // The same setup as startRecord, except the worker thread only sets audio parameters and
        // does not enter the room; JoinRoom does that later.
        if (mIsRunning) {
            return;
        }
        if (!(parameters instanceof LinkMicParameters)) {
            throw new InvalidParameterException("Parameters error");
        }
        mParameters = (LinkMicParameters) parameters;
        this.mrCoreParameters = parameters;
        MemAndCpuStatistics.getInstance().start();
        this.mediaLogsValOfPush.clientRole = mClientRole;
        if(this.mediaLogsValOfPush.clientRole == CLIENT_ROLE_BROADCASTER){
            this.mediaLogsValOfPush.publishType = "M".equals(getIsHost())?"confMaster" : "confSlaver";
        }else {
            this.mediaLogsValOfPush.publishType = "confAudience";
        }
        this.mediaLogsValOfPush.isUdpLink = this.mrCoreParameters.isUdpLink();
        this.mediaLogsValOfPush.isSimulators = this.mrCoreParameters.isRunSimulators? 1: 0;
        this.mediaLogsValOfPush.pushUrl = this.mrCoreParameters.mRtmpPath;
        this.mediaLogsValOfPush.videoBitrateSetByuser = this.mrCoreParameters.videoBitrate;
        this.mediaLogsValOfPush.sdkVersion = EnterConfApi.getInstance().getVersion();
        this.mediaLogsValOfPush.userid = mParameters.mUid;
        this.mediaLogsValOfPush.channelID = mParameters.mChannel;
        this.mediaLogsValOfPush.innerStartTime = System.currentTimeMillis();


        PipelineLog.getInstance().e(TAG, "WeilaPushFilter startRecord");
        PipelineLog.getInstance().e(TAG, "mid" + mParameters.mMid + "WeilaSessionId"
                + mParameters.mWeilaSessionId + "isHost" + mParameters.isHost + "rtmp" + mParameters.mRtmpPath
                + "videoWidth:" + mrCoreParameters.videoWidth + ",videoHeight:" + mrCoreParameters.videoHeight
                + ",visualWidth:" + mrCoreParameters.visualWidth + ",visualHeight:" + mrCoreParameters.visualHeight
                + ",encodeWidth:" + mrCoreParameters.encodeWidth + ",encodeHeight:" + mrCoreParameters.encodeHeight
                + ",videoBitrate:" + mrCoreParameters.videoBitrate + ",audioBitrate:" + mrCoreParameters.audioBitrate
                + ",videoFPS:" + mrCoreParameters.videoFPS + ",codecFPS:" + mrCoreParameters.mCodecRate
                + ",isHard:" + mrCoreParameters.mType);

        if(mClientRole == CLIENT_ROLE_BROADCASTER){
            if(mParameters.isHost){
                mUserRole = 1;
            }else {
                mUserRole = 2;
            }
        }else {
            mUserRole = 3;
        }

        Log.e(" weila startRecord","weila_sdk_ver :" +
                EnterConfApi.getInstance().getVersion() + "," +
                MediaConfigsForIJK.getInstance().getEnableWeilaAudioMediaHeadSet());

        encoderSize[0] = mParameters.encodeWidth;
        encoderSize[1] = mParameters.encodeHeight;

        EnterConfApi.getInstance().enableDualVideoStream(mEnableExternStreamMode);

        if(true == MediaConfigsForIJK.getInstance().getEnableWeilaAudioMediaHeadSet())
        {
            MyAudioApi.getInstance(getContext()).useHighQualityAudio(true);
        }
        else
        {
            MyAudioApi.getInstance(getContext()).useHighQualityAudio(false);
        }

        Thread avRoomThread = new Thread(new Runnable() {
            @Override
            public void run() {

                if(mParameters.isHost)
                {
                    if(mAudioProfile >= 4)
                    {
                        EnterConfApi.getInstance().setAudioMixerParams(192,44100,2);//主播设置语音参数
                    }else
                        EnterConfApi.getInstance().setAudioMixerParams(128, 44100, 2);//主播设置语音参数
                }

                if (1 == MediaConfigsForIJK.getInstance().getEnableAudioHighQuality() || MediaConfigsForIJK.getInstance().getEnableWeilaAudioMediaHeadSet())
                {
                    setAudioHighQualityParameters(true);
                }
                mediaLogsValOfPush.innerStartTime = System.currentTimeMillis();
            }
        }, getClass().getName() + "live-media-EnterRoomThread");
        avRoomThread.start();

        if ((!mParameters.isRunSimulators )|| (mParameters.isRunSimulators&&(!isAudioOnly))) {
            super.startRecord(mrCoreParameters, context);
        }

        maxFps = mrCoreParameters.mCodecRate;
        maxBitrate = mrCoreParameters.videoBitrate;

        this.mediaLogsReporters.mediaLogs2("startRecordWithNotJoinRoom");

        MediaConfigsForIJK.getInstance().setIgoreSaine(MediaConfigsForIJK.getInstance().isDisableAnsVila()?1:0);
        this.mediaLogsReporters.mediaLogs2("mrCoreParameters",MediaConfigsForIJK.getInstance().isDisableAnsVila());

    }

    @Override
    public void JoinRoom(String channelID, int channelType){
        this.mediaLogsReporters.mediaLogs2("JoinRoom", channelID, channelType);

        // A channel id that is not a number is ignored without any event. A valid id enters the
        // room using the key, user and role prepared by startRecordWithNotJoinRoom.
        long channelNumber;
        try {
            channelNumber = Long.parseLong(channelID);
        } catch (NumberFormatException ne) {
            return;
        }

        boolean enterRm_rt = EnterConfApi.getInstance().enterRoom(mChannelKey, mParameters.mMid,
                channelNumber, mUserRole, mParameters.mRtmpPath);
        if(!enterRm_rt)
        {
            if(mPostEvent != null){

                this.mediaLogsReporters.mediaLogs2("JoinRoom","error,-1");

                mPostEvent.postEventFromNativeMomoCodec(MomoEvent.WEILA_ERROR_SYSTEM, -1, 0, this);
                onPusherError(MomoEvent.WEILA_ERROR_SYSTEM, -1);
            }
        }

        isLeaveRoom = false;
    }

    private void stopConfWithNotLeaveRoom() {
        // The same teardown as stopConf except that it never exits the room and leaves the decoder
        // plugin, video callback and audio-process callback in place.
        MyAudioApi.getInstance(getContext()).adjustAudioSoloVolumeScale(1.0f);
        mediaLogsValOfPush.sendsize = ExternalAudioModule.getInstance().getTotalSendBytes()+ ExternalVideoModule.getInstance().getTotalSendBytes();
        stopMix();
        MyAudioApi.getInstance(getContext()).enableEarsBack(false);
        MyAudioApi.getInstance(getContext()).removeAudioSender(null);
        stopSurroundMusic();

        synchronized (mMixAudioWrapLock)
        {
            //恢复采集buf最合适值
            if(mMixAudioWrap != null)
                ((ExtAudioWrapper)mMixAudioWrap).setAudioRecorderBuffSize(2048, this.mParameters.audioRecoderSampleRate, this.mParameters.audioRecoderChannelConfig, "Momo");
            if(mMixAudioWrap != null) {
                mMixAudioWrap.setOnSurroundMusicStatusListener(null);
                mMixAudioWrap.setOnWiredHeadsetStatusListener(null);
                mMixAudioWrap.setOnFrameAvailabelCallback(null);
                mMixAudioWrap = null;
            }
        }

        adjustPlaybackSignalVolume(100);

        EnterConfApi.getInstance().setForceChangeAudioRouter(false, false);
        EnterConfApi.getInstance().setEnterConfApiCallback(null);

        // Unlike notifyUI, this writes no push or pull stop log; LeaveRoom writes that.
        notifyUIWithoutLeaveRoom();

        EnterConfApi.getInstance().teardown();

        super.stopMediaLogsUpload();
        MemAndCpuStatistics.getInstance().stop();

        if (mAudioQueue != null) {
            mAudioQueue.clearSurroundFrames();
        }

        unregisterListener();

        try {
            synchronized (object) {
                if (null != mMonitorHandler) {
                    mMonitorHandler.removeCallbacksAndMessages(null);
                    mMonitorTread.quit();
                    mMonitorTread = null;
                    mMonitorHandler = null;
                }
                if (null != mAudioIndicatorHT) {
                    mAudioIndicatorHT.removeCallbacksAndMessages(null);
                    if (null != mAudioIndicatorTh)
                        mAudioIndicatorTh.quit();
                    mAudioIndicatorHT = null;
                    mAudioIndicatorTh = null;
                }
            }
        }catch (Exception e)
        {

        }

        if (null != memberInfoMap && !memberInfoMap.isEmpty()) {
            DebugLog.d("zhengjijian", "stopConf memberInfoMap " + memberInfoMap.size());
            memberInfoMap.clear();
        }
        if (null != memberStatisticsMap && !memberStatisticsMap.isEmpty()) {
            memberStatisticsMap.clear();
        }

    }

    @Override
    public void stopRecordWithNotLeaveRoom() {
        this.mediaLogsReporters.mediaLogs2("stopRecordWithNotLeaveRoom");
        PipelineLog.getInstance().e(TAG, "stopRecord=======>");
        // Codec first, then the conference teardown that keeps the room.
        stopCodec();
        stopConfWithNotLeaveRoom();
    }

    @Override
    public void LeaveRoom(){
        this.mediaLogsReporters.mediaLogs2("leaveRoom");
        // The send totals and stop log are recorded once per leave. Music is stopped and the room
        // exited on every call.
        if(!isLeaveRoom) {
            mediaLogsValOfPush.sendsize = ExternalAudioModule.getInstance().getTotalSendBytes()+ ExternalVideoModule.getInstance().getTotalSendBytes();
            isLeaveRoom = true;
            logPushStop();
        }
        stopSurroundMusic();
        EnterConfApi.getInstance().exitRoom();
    }

    @Override
    public void onReportAudioLevelAll(android.util.LongSparseArray<EnterConfApi.AudioLevel> audioLevelSparseArray) {

    }

    @Override
    public void onConfChairmanChanged(long oldChairman, long newChairman)
    {

    }


    public void changeFps(int fps) {

    }

    public void changeBitrate(int bitrate) {

    }

    @Override
    public void prepared(int delayMS)
    {

    }

    @Override
    public void requestIFrame()
    {

    }

    private void notifyUIWithoutLeaveRoom() {

        // Same sequence as notifyUI apart from the stop log.
        state = MomoCodec.MomoCodecState.STOP;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcHandler != null) {
                    PipelineLog.getInstance().d(TAG, "----onExitRoom-onUserOffline: userid=" + getUserID());
                    mRtcHandler.onUserOffline(getUserID(), 0);
                }
            }
        });

        mPostEvent.postEventFromNativeMomoCodecDelay(MomoEvent.WEILA_STOP, 0, 0, this, 500);

        PipelineLog.getInstance().d(TAG, getClass().getSimpleName() + " onExitRoom ");
        clearPlayer();
    }

    public void addExitRoomHandler(MRtcExitRoomHandler handler) {
        this.mRtcExitRoomHandler = handler;
    }

    public void setRtcHandlerAdapter(RtcEventHandlerAdapter rtcHandlerAdapter) {
        this.mRtcHandlerAdapter = rtcHandlerAdapter;
    }

    private void registerListener(Context context) {

    }

    private void unregisterListener() {

    }

    class OnePhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            PipelineLog.getInstance().e(TAG, "onCallStateChanged:电话号码:" + incomingNumber + ";" + mPhoneOffHook);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    PipelineLog.getInstance().d(TAG, "onCallStateChanged:电话挂断:" + incomingNumber + ";" + mPhoneOffHook);
                    // Speaker routing is restored only after a ring or active call ended: earpiece
                    // path with a headset, speaker without. The flag is then cleared.
                    if (mPhoneOffHook) {
                        // after a call ends, route audio back to headset or speaker
                        AudioManager audiomanager;
                        audiomanager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

                        boolean isBluA2dp = audiomanager.isBluetoothA2dpOn();
                        boolean isBluSoc = audiomanager.isBluetoothScoOn();
                        boolean isEireedHead = audiomanager.isWiredHeadsetOn();

                        PipelineLog.getInstance().d(TAG, "onCallStateChanged:isBluA2dp" + isBluA2dp + ";isBluSoc:" + isBluSoc + ";isEireedHead:" + isEireedHead);

                        if (isHeadsetOn(getContext())) {
                            audiomanager.setSpeakerphoneOn(false);
                        } else {
                            PipelineLog.getInstance().d(TAG, "onCallStateChanged:#####;" + mPhoneOffHook);
                            audiomanager.setSpeakerphoneOn(true);
                        }

                        mPhoneOffHook = false;
                    }
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    mPhoneOffHook = true;
                    PipelineLog.getInstance().d(TAG, "onCallStateChanged:通话中:" + incomingNumber + ";" + mPhoneOffHook);
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    mPhoneOffHook = true;
                    PipelineLog.getInstance().d(TAG, "onCallStateChanged:等待接电话:" + incomingNumber);
                    break;
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    }
    /**
     * Runs on the VolumeIndication thread. Message 100 sends an indication with a local level of 0
     * plus cached remote levels, and re-posts itself while muted or an audience member.
     */
    private class AudioIndicatorHandler extends Handler {

        public AudioIndicatorHandler(WeilaPushFilter wPushFilter, Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            PipelineLog.getInstance().d(TAG, "----AudioIndicatorHandler handleMessage what:" + msg.what + ";msg.arg1:" + msg.arg1 + ";;msg.arg2:" + msg.arg2);
            switch (msg.what) {
                // volume indication message, re-posted periodically
                case 100:
                    synchronized (objectUserValumeMap) {
                        notifyVolumeIndication(0);
                    }
                    synchronized (object) {
                        if (null != mAudioIndicatorHT && (getMuteStatus() || mClientRole == CLIENT_ROLE_AUDIENCE)) {
                            mAudioIndicatorHT.removeMessages(100);
                            Message msgVLM = mAudioIndicatorHT.obtainMessage(100, 0, 0, 0);
                            mAudioIndicatorHT.sendMessageDelayed(msgVLM, mAudioVolumeIndicationInterval);
                        }
                    }
                    break;
                default:
                     PipelineLog.getInstance().d(TAG, "AudioIndicatorHandler Unknown message type " + msg.what);
            }
        }
    }

    @Override
    public MuxerWrapper generateMuxerWrapper() {
        // The filter is its own muxer, so writeSampleData receives the encoder output.
        return this;
    }

    @Override
    public long getAVDiff() {
        return 0;
    }

    @Override
    public long getAudioCacheSize() {
        return 0;
    }

    @Override
    public long getAverageSendBitRateB() {
        return 0;
    }

    @Override
    public long getConnectTime() {
        return 0;
    }

    @Override
    public String getCurStringInfo() {
        return null;
    }

    @Override
    public long getFirstAuidoPacketTime() {
        return 0;
    }

    @Override
    public long getFirstSendPacketTime()
    {
        return 0;
    }

    @Override
    public long getFirstVideoPacketTime() {
        return 0;
    }

    @Override
    public long getIntValByOption(int option, int value, Object obj) {
        return 0;
    }

    @Override
    public long getPacketCacheDuration() {
        return 0;
    }

    @Override
    public long getVideoCacheDuration() {
        return 0;
    }

    @Override
    public long getVideoCacheSize() {
        return 0;
    }

    @Override
    public int getVideoFreezeCount() {
        return 0;
    }

    @Override
    public long getVideoPacketCache() {
        return 0;
    }

    @Override
    public long getVideoPts() {
        return 0;
    }

    @Override
    public boolean isCapturing() {
        // Always reports capturing.
        return true;
    }

    @Override
    public void logPushStart() {

    }

    @Override
    public boolean writeAudioExtradata(ByteBuffer header, long curts) {
        return true;
    }

    @Override
    public boolean writeVideoExtradata(ByteBuffer header, long curts) {
        return true;
    }

    @Override
    public boolean writeFakeFrame(ByteBuffer buffer) {
        return true;
    }

    @Override
    public boolean writeSoftAudioSample(ByteBuffer buffer) {
        return false;
    }

    @Override
    public            void onMediaSending() {

    }
	
    @Override
	    public void writeExternVideoExtradata(ByteBuffer byteBuffer, long curtss){

    }

    @Override
    public int getCodecType() {
        return 2;
    }

    @Override
    public void writeAudioSample(SavedFrames frames) {

    }

    @Override
    public MediaBaseCodecFilter getFilter() {
        return this;
    }

    public int setMomoParms(int parmType, String parmValue) {
        return 0;
    }
	@Override
    public void requestDualIFrame() {

    }

    public void setAudioMixingPitch(int pitch) {

    }

    @Override
    public void OnRemoteAndLocalMixPCMData(byte[] localAudioBuf, int bufSize, int sampleRate, int channels, boolean muted) {

    }

    @Override
    public void OnVideoMixerCreate(String url) {

    }

    @Override
    public void onVideoaDualStreamEnabled(boolean enabled, long elapsed)
    {

    }

    @Override
    public void changeDualEncParam(int height, int width) {

    }

    public void forwardDownlinkAudio(long uid, boolean isForwardDownlink) {

    }

    @Override
    public void setBitrateMode(int bitrateMode)
    {

    }

    public void setEncryptionSecret(String secret) {

	}

    public void setEncryptionMode(String encryptionMode) {

    }

    @Override
    public void onSetSubVideoPosRation(long main ,long sub,String isRace, double width, double height, double offsetX, double offsetY){

    }

    @Override
    public void onSetSei(long uid, String sei) {

    }

    @Override
    public void onUpdateRtmpStatus(long uid, String url, boolean status) {

    }

    @Override
    public void onReceiveLyric(long uid, String lyric) {

    }

    @Override
    public void onRecvCustomizedMsg(long uid, String message) {

    }

    @Override
    public void onRecvCustomizedVideoMsg(String message) {

    }

    @Override
    public void onMixAudioLevelReport(long uid, int recordAudioLevel, int playoutAudioLevel) {

    }

    @Override
    public long getVideoEncoderPackets() {
        return 0;
    }

    @Override
    public long getAudioFrameCache() {
        return 0;
    }

    @Override
    public long getAudioPacketCache() {
        return 0;
    }
}
