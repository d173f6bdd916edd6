/*
 * Connects a live-room engine, reached through OneSecWrapper, to the pipeline as a codec filter.
 * startRecord sets up the engine, joins the room and installs audio hooks; rendFrameBufferToCodec
 * hands each GL texture to the engine; stopRecord tears everything down through release. Engine
 * callbacks arrive here through OneSecListener and become MomoEvent posts, handler calls and
 * fields of mediaLogsValOfPush. Recorded and remote PCM pass through ExtAudioWrapper and
 * AudioQueueThread to the IAudioCodecInput callback. SEI strings drive the mix-transcoding layout,
 * and mJoinChannalObj serialises joining, release, texture sends and SEI updates.
 */
package com.dorviria.piplineext.codec;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import com.core.glcore.video.VideoChannelListener;
import com.talvetra.baseutil.DebugLog;
import com.talvetra.baseutil.SavedFrames;
import com.talvetra.mediabase.AudioResampleUtils;
import com.talvetra.mediacore.audio.AudioVolumeWeight;
import com.talvetra.mediacore.audio.pcmDataAvailableCallback;
import com.talvetra.mediacore.coninf.MRtcAudioHandler;
import com.talvetra.mediacore.coninf.MRtcAudioHandlerEx;
import com.talvetra.mediacore.coninf.MRtcChannelHandler;
import com.talvetra.mediacore.coninf.MRtcClientRoleChangedHandler;
import com.talvetra.mediacore.coninf.MRtcConnectHandler;
import com.talvetra.mediacore.coninf.MRtcEventHandler;
import com.talvetra.mediacore.coninf.MRtcPusherHandler;
import com.talvetra.mediacore.coninf.MRtcQualityHandler;
import com.talvetra.mediacore.coninf.MRtcRealLayoutNotifyHander;
import com.talvetra.mediacore.coninf.MRtcReceiveSeiHandler;
import com.talvetra.mediacore.coninf.MRtcTokenWillExpireHander;
import com.talvetra.mediacore.sink.CongressUtil;
import com.talvetra.medialog.MediaConfigsForIJK;
import com.talvetra.medialog.MediaStatisticModel;
import com.talvetra.medialog.MemAndCpuStatistics;
import com.talvetra.medialog.MemberInfomations;
import com.talvetra.medialog.MemberStatistics;
import com.dorviria.pipline.MomoEvent;
import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.audio.ISurroundMusic;
import com.dorviria.pipline.MomoInterface.logger.IMediaLogger;
import com.dorviria.pipline.MomoInterface.logger.IMomoPipelineWatcher;
import com.dorviria.pipline.MomoProcessingPipeline;
import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.pipline.codec.H264FakePacket;
import com.dorviria.pipline.codec.MediaBaseCodecFilter;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.input.audio.AudioInput;
import com.dorviria.pipline.logger.PipelineLog;
import com.dorviria.pipline.meidautil.AudioQueueThread;
import com.dorviria.pipline.meidautil.PipelineConcurrentHashMap;
import com.dorviria.piplineext.MLocalRtcStats;
import com.dorviria.piplineext.MRemoteRtcStats;
import com.dorviria.piplineext.MRtcAnchorStatusHander;
import com.dorviria.piplineext.MRtcAudioStatsUpdataHander;
import com.dorviria.piplineext.MRtcLocalRemoteUpdataHandle;
import com.dorviria.piplineext.MRtcStats;
import com.dorviria.piplineext.MRtcStatsUpdataHandle;
import com.dorviria.piplineext.VideoChannelListenerEx;
import com.dorviria.piplineext.VideoTextureListener;
import com.dorviria.piplineext.config.LinkMicParameters;
import com.dorviria.piplineext.tencent.OneSec;
import com.dorviria.piplineext.tencent.OneSecListener;
import com.dorviria.piplineext.tencent.OneSecWrapper;
import com.dorviria.piplinemomoext.MMRtcAudioMixingStatusHandle;
import com.dorviria.piplinemomoext.input.audio.ExtAudioWrapper;
import com.dorviria.piplinemomoext.input.audio.MixAudioWrap;
import com.tencent.adapter.TXIAudioVolumeInfo;
import com.tencent.adapter.TXILiveRoomAudioDelegateAdapter;
import com.tencent.iliveroom.TXILiveRoomDefine;
import com.tencent.iliveroom.TXILiveRoomVideoRenderDelegate;

import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * support tencent Cloud realtime audio service
 */
public class TxPushFilter extends MediaBaseCodecFilter implements OneSecListener, IAudioCodecInput, IMediaLogger, MomoProcessingPipeline.OnFPSRateListener {
    private final String LOG_TAG = "Pipeline_Normal_pip->PIPLINE->TX";
    private final String TAG = "TxPushFilter";
    private LinkMicParameters mParameters;
    private volatile boolean mStartPush = false;
    private MomoSurfaceRender momoSurfaceRender;
    private MomoEventHandler.IMomoPostEvent mPostEvent;

    /**
     * Created in startRecord and dropped in stopRecord. onPlaybackAudioFrame fills it with
     * 2048-byte chunks of remote PCM, and onRecordAudioFrame takes those chunks back out to mix
     * with the local recording. While it is null, the playback hook returns before buffering
     * anything.
     */
    private AudioQueueThread mAudioQueue;
    private IAudioCodecInput.AudioFrameAvailabelCallback mAudioCallback;
    /**
     * Started only in startRecord, and only for simulator runs with local video on. stopRecord
     * quits the thread and waits for it to finish.
     */
    private SoftFakeFrameThread mFakeFrameThread;
    private MRtcChannelHandler mRtcChannelHandler;
    private MRtcConnectHandler mMRtcConnectHandler;
    private MRtcClientRoleChangedHandler mMRtcClientRoleChangedHandler;
    private MRtcPusherHandler mRtcPusherHandler;
    private MMRtcAudioMixingStatusHandle mAudioMixingStatusHandler;
    private MRtcQualityHandler mRtcQualityHandler;
    private MRtcAudioHandler mRtcAudioHandler;
    private MRtcAudioHandlerEx mRtcAudioHandlerEx;
    private MRtcEventHandler mRtcHandler;
    private MRtcTokenWillExpireHander mRtcTokenWillExpireHander;
    private MRtcStatsUpdataHandle mRtcStatsUpdataHandle;
    private MRtcLocalRemoteUpdataHandle mRtcLRemoteStatsUpdataHandle;

    private EGLContext mEGLContext;

    private boolean mHighAudioQuality = false;
    /**
     * When true, joinChannel asks the engine to also encode a small stream at ExternEncodeWidth x
     * ExternEncodeHeight. It is set by enableDualStreamMode, so that call has to come before
     * startRecord to take effect.
     */
    private boolean mEnableExternStreamMode = false;
    private boolean mEnableVideo = true;

    private String mJsonForPos = null;
    private String mSei;
    private String mMergeSei;

    private long mVideoEncodeSize = 0;
    private long mAudioEncodeSize = 0;

    /**
     * Keyed by member uid. onMemberIn creates an entry, onStatus refreshes it, onMemberOut reads
     * its receiveSize for the stop report and then removes it, and getAudioVideoStatics joins
     * every entry into the watch report.
     */
    private PipelineConcurrentHashMap<Long, MemberStatistics> memberStatisticsMap = new PipelineConcurrentHashMap<>();
    /**
     * Per-member role and first-video flags. The conference start, render-start and stop reports
     * read them, and stopRecord clears them.
     */
    private PipelineConcurrentHashMap<Long, MemberInfomations> memberInfoMap = new PipelineConcurrentHashMap<>();
    /**
     * Holds the SurfaceView created for each remote uid in onMemberIn, so that onHasVideo can hand
     * that same view to the channel listener once video arrives.
     */
    private PipelineConcurrentHashMap<Long, SurfaceView> memberSurfaceMap = new PipelineConcurrentHashMap<>();

    private TXILiveRoomAudioDelegateAdapter mAudioDelegateAdapter = null;

    private int mLocalVideoFreezeCount = 0;
    private int mRemoteVideoFreezeCount = 0;
    /**
     * Set to 1 at the end of startRecord and back to 0 in stopRecord. startRecord returns at once
     * while it is 1, so a second start without a stop in between is ignored.
     */
    private volatile int mPlayStatus = 0;

    private String mAppId = null;
    /**
     * Parsed from the string id in the first constructor. It stays 0 when that string is not a
     * number or when the other constructor is used. It is passed to OneSecWrapper.init and to
     * enterSdkRoom.
     */
    private long mSDKAppID = 0L; // default Tencent SDKAppID

    private VideoChannelListener mVideoChannelListener = null;

    private VideoChannelListenerEx mVideoChannelListenerEx = null;
    private VideoTextureListener mVideoTextureListener = null;

    private boolean mAudioRecordStart = false;
    /**
     * PK target stored by connectOtherRoom. onRoomEntered replays the connection after a late
     * join, and while it is set setJsonForPostion gives non-host mix users the PK room id.
     */
    private boolean mIsPKMode = false;
    private String mPKRoomName = "";
    private long mPKUserId = 0;
    /**
     * Both levels hold already-scaled values, 1.3 times and 0.8 times the caller's level.
     * onRecordAudioFrame applies the slave level to every recorded frame through ExtAudioWrapper.
     */
    private float mMasterAudioLevel = 1.0f;
    private float mSlaveAudioLevel = 1.0f;

    /**
     * Rate that outgoing frames are labelled with in onRecordAudioFrame. It is also the target
     * rate when remote playback PCM has to be resampled.
     */
    public int mSampleRate = 44100;

    private int frames = 0;
    /**
     * Counts recorded frames in onRecordAudioFrame. It limits the per-frame log to every 200th
     * frame and is the base of getAudioFrameCapture.
     */
    private int mPcmNumsk = 0;
    private int fps = 0;
    private int renderUse = 0, codecUse = 0;
    /**
     * Passed to enterSdkRoom. setAudioProfile only accepts values 1 to 3, so anything else leaves
     * it at 2.
     */
    private int mAudioProfile = 2;

    protected int mRoomType = -1;
    private String mChannelKey = null;
    /**
     * Decides how joinChannel enters the room, whether sendMessageEx sends anything, and whether
     * remote playback is resampled to two channels or one. startRecord and changeRole copy it into
     * mediaLogsValOfPush.clientRole, and the reports read that copy.
     */
    private int mClientRole = CLIENT_ROLE_BROADCASTER; // 默认主播
    private int mUseRole = 0;

    /**
     * Lock shared by the join in startRecord, release, rendFrameBufferToCodec and the SEI setters.
     * A texture is therefore never sent while the engine is being created or destroyed, and layout
     * updates run one at a time.
     */
    private Object mJoinChannalObj = new Object();
    private MRtcReceiveSeiHandler mReceiveSeiHandler = null;

    /**
     * When set, either directly or through setAttachedMode: remote members count as having video
     * at once, getVideoWidth and getVideoHight return 0, publishing is announced on the first sent
     * frame, and getSeiAddTs drops the conf key.
     */
    private boolean mIsAgnoreSET = false;
    private boolean isAudioOnly = false;
    private boolean mHavaPublish = false;

    /**
     * onMemberOut removes a leaving remote uid from this map before notifying the extended or
     * texture listener. The local uid also triggers that notification, but it is never removed.
     */
    private PipelineConcurrentHashMap mViewMap = new PipelineConcurrentHashMap();
    public static final int CLIENT_ROLE_BROADCASTER = 1; /**< (Default) Broadcaster, who can both send and receive stream */
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    private RtcEventHandlerAdapter mRtcHandlerAdapter;
    private volatile boolean mIsStartMusic = false;
    private CongressUtil mCongressUtil = null;
    private int mRoomMode = 0;
    private int mLifeCycle = 2;
    /**
     * In kilobits per second. setVideoMixerBitrate divides the caller's value by 1000, and
     * joinChannel passes the result to configPublisher.
     */
    private int mVideoMixerBitratekbps = 750;

    private boolean mEnableAgoraLog = false;
    private String mPathLog = null;
    /**
     * Number of textures sent to the engine. rendFrameBufferToCodec uses it as a frame clock with
     * thresholds at 30 and 120 frames, and pushWatch_v3 reports it as the encode count.
     */
    private long mLocalCaptureCount = 0;
    /**
     * Timeout posted by pauseRecording. resumeRecording and stopRecord remove it from mUIHandler
     * before it can fire.
     */
    Runnable mPauseMonitorR = null;
    Runnable mDestroyMonitorR = null;

    /**
     * mMRtcStats carries the byte deltas of each callback for mRtcStatsUpdataHandle. mPreRtcStats
     * keeps the totals from the previous onStatus call so those deltas can be taken.
     */
    private MRtcStats mMRtcStats = new MRtcStats();
    private MRtcStats mPreRtcStats = new MRtcStats();
    private MLocalRtcStats mMLocalRtcStats = new MLocalRtcStats();
    private MRemoteRtcStats mMRemoteRtcStats = new MRemoteRtcStats();
    public VideoChannelListener mVideoChannellistener = null;

    private boolean mIsAttachedMode = false; // 对联模式
    private boolean mIsStreamReplace = false; // 流替换模式
    private boolean mDefaultAudioRoutetoSpeakerphone = true;
    private boolean mSpeakerphoneEnable = true; // 默认外放

    private boolean mMuteSingerAudio = false;

    /**
     * Mix entry for the local host, built only in onRoomEntered and only for hosts.
     * setJsonForPostion returns early while it is null, so layouts take effect only on a host
     * after the room is entered.
     */
    TXILiveRoomDefine.TXILiveRoomMixUser mMixHost = null;
    private int mVideoBitrate = 0;
    private int mAudioBitrate = 0;
    private int mVideoCacheDuration = 0;
    private int mAudioCacheDuration = 0;
    private int mAudioUpCacheFrames = 0;
    private long mTxbytes = 0;
    private long mRxbytes = 0;
    private long mReceiveSize = 0;
    private long mReceiveVideoSize = 0;
    private long mReceiveAudioSize = 0;
    private MRtcRealLayoutNotifyHander mRealLayoutNotifyHander = null;
    /**
     * Created lazily by the first playback frame that needs resampling, then reused for every
     * later frame.
     */
    private AudioResampleUtils mAudioResample = null;
    /**
     * Started by the host in onRoomEntered to resend mSei once per second. It is created only
     * while null, and stopRecord cancels it and sets it back to null.
     */
    Timer mUdpSeiTimer = null;

    /**
     * Sizes recorded at the end of setJsonForPostion. setSei(String) compares the current
     * parameters against them to skip an unchanged SEI on an unchanged canvas.
     */
    private int mLastCanvaWidth = 0;
    private int mLastCanvaHeight = 0;
    private int mLastVideoWidth = 0;
    private int mLastVideoHeight = 0;
    private String mRtmpUrl = "";

    /**
     * Holds 0 while no connection loss is being timed. onWarning starts the clock, and onEvent or
     * a reported timeout resets it to 0.
     */
    private long mLastReconnectTime = 0;   // 记录上次断连的时间

    // 主线程消息派发器
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private boolean mMuteLocalVideo = false;
    private boolean mMuteLocalAudio = false;

    /**
     * One guard shared by pushStart_v3 and pullStart_v3, so a start report is sent once until the
     * matching stop clears it. A pull start after a push start is skipped for the same reason.
     */
    private volatile boolean startAlreadySend = false;
    private int mOldBitrateParms = 0;
    private volatile boolean isRelease = false;
    /**
     * Makes sure the frame path posts TX_RTMP_PUBLISHED at most once per startRecord; startRecord
     * resets it.
     */
    private boolean bStartPublised = false;
    private int mAudioFrameIndex = 0;

    public void setDefaultAudioRoutetoSpeakerphone(boolean enabled) {
        mDefaultAudioRoutetoSpeakerphone = enabled;
    }

    /**
     * Attached mode also sets SEI ignoring. Turning attached mode off clears that flag, even if
     * ignoreWriterSEI had set it.
     */
    public void setAttachedMode(boolean enabled) {
        if (enabled) PipelineLog.getInstance().e(LOG_TAG, "set double push");
        mIsAttachedMode = enabled;
        mIsAgnoreSET = mIsAttachedMode ? true : false;
    }

    public void setStreamReplaceMode(boolean enabled) {
        if (enabled) PipelineLog.getInstance().e(LOG_TAG, "set Stream ReplaceMode");
        mIsStreamReplace = enabled;
    }

    /**
     * Sets the rate that frames are labelled with in onRecordAudioFrame and the rate remote
     * playback is compared against when deciding whether to resample.
     */
    public void setAudioSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
    }

    public void setVideoChannellistener(VideoChannelListener listener) {
        mVideoChannelListener = listener;
    }

    public void setVideoTexturelistener(VideoTextureListener listener) {
        mVideoTextureListener = listener;
    }

    public void setVideoChannellistenerEx(VideoChannelListenerEx listener) {
        mVideoChannelListenerEx = listener;
    }

    public int getLocalVideoFreezeCount() {
        return mLocalVideoFreezeCount;
    }

    public int getRemoteVideoFreezeCount() {
        return mRemoteVideoFreezeCount;
    }

    public String getJsonForPos() {
        return mJsonForPos;
    }

    /**
     * Takes the app id as a string and parses it. A NumberFormatException is only printed and
     * leaves mSDKAppID at 0, and construction goes on through init.
     */
    public TxPushFilter(final Context context, MomoSurfaceRender momoSurfaceRender, MomoEventHandler.IMomoPostEvent postEvent, MRRecordParameters parameters, String sdkAppId) {
        super(context);
        mAppId = sdkAppId;
        try {
            mSDKAppID = Long.parseLong(mAppId);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        init(momoSurfaceRender, postEvent, parameters);
    }

    /**
     * Leaves mSDKAppID at 0 and additionally creates mCongressUtil, which the other constructor
     * does not.
     */
    public TxPushFilter(final Context context, MomoSurfaceRender momoSurfaceRender, MomoEventHandler.IMomoPostEvent postEvent, MRRecordParameters parameters) {
        super(context);
        mCongressUtil = new CongressUtil();

        init(momoSurfaceRender, postEvent, parameters);

    }

    /**
     * Shared setup for both constructors. The cast makes any MRRecordParameters other than
     * LinkMicParameters throw ClassCastException. The log record is tagged with this codec type,
     * and the object's hash code is used as its UUID.
     */
    private void init(MomoSurfaceRender momoSurfaceRender
            , MomoEventHandler.IMomoPostEvent postEvent
            , MRRecordParameters parameters) {
        this.momoSurfaceRender = momoSurfaceRender;

        mParameters = (LinkMicParameters) parameters;
        mPostEvent = postEvent;
        mediaLogsValOfPush.codecFilterType = MomoEvent.TOPR_TXQQ;
        mediaLogsValOfPush.UUID = String.valueOf(hashCode());
        mediaLogsValOfPush.isDynamicChannelKey = 1;
        MemAndCpuStatistics.getInstance().init(getContext());
        DebugLog.pf(TAG, "2");
    }

    /**
     * Stores the flag and path, and applies the path at once if the engine already exists.
     * startRecord calls this method again after initialising the engine, so a path set before
     * starting is applied then.
     */
    public void enableConfLog(boolean enable, String path) {
        mEnableAgoraLog = enable;
        mPathLog = path;
        DebugLog.pf(TAG, enable + "/" + path);
        if (mEnableAgoraLog && OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().setLogPath(mPathLog);
        }
    }

    /**
     * Maps the flag to mLifeCycle: 1 when several pushers share the room, 2 otherwise.
     */
    public void enableMulPusherInRoom(boolean enabled) {
        DebugLog.pf(TAG, "" + enabled);
        if (enabled) {
            mLifeCycle = 1;
        } else {
            mLifeCycle = 2;
        }
    }

    /**
     * Audio-only turns video off for the next enableVideo call. Passing false later does not turn
     * mEnableVideo back on.
     */
    public void setAudioOnly(boolean isaudio) {
        DebugLog.pf(TAG, "" + isaudio);
        isAudioOnly = isaudio;
        if (isAudioOnly) mEnableVideo = false;
    }

    public void enableCommMode(boolean enable) {
        DebugLog.pf(TAG, "" + enable);
    }

    @Override
    public MomoCodec.MomoCodecState getPlayState() {
        return state;
    }

    public void addMRtcChannelHandler(MRtcChannelHandler handler) {
        mRtcChannelHandler = handler;
    }

    public void addMRtcTokenWillExpireHander(MRtcTokenWillExpireHander hander) {
        mRtcTokenWillExpireHander = hander;
    }

    public void addMRtcStatsUpdataHandle(MRtcStatsUpdataHandle handle) {
        mRtcStatsUpdataHandle = handle;
    }

    public void addMRtcLRemoteStatsUpdataHandle(MRtcLocalRemoteUpdataHandle handle) {
        mRtcLRemoteStatsUpdataHandle = handle;
    }

    public void addMRtcAnchorStatusHandle(MRtcAnchorStatusHander hander) {
        //TODO 暂未实现
    }

    public void addMRtcAudioStatsUpdataHandler(MRtcAudioStatsUpdataHander handler) {
        //TODO 暂未实现
    }

    public void addMRtcConnectHandler(MRtcConnectHandler handler) {
        mMRtcConnectHandler = handler;
    }

    public void addMRtcMRtcClientRoleChangedHandler(MRtcClientRoleChangedHandler handler) {
        mMRtcClientRoleChangedHandler = handler;
    }

    public void addMRtcPusherHandler(MRtcPusherHandler handler) {
        mRtcPusherHandler = handler;
    }

    public void addMRtcMixingStatusHandle(MMRtcAudioMixingStatusHandle handler) {
        mAudioMixingStatusHandler = handler;
    }

    public void addMRtcQualityHandler(MRtcQualityHandler handler) {
        mRtcQualityHandler = handler;
    }

    public void addMRtcAudioHandler(MRtcAudioHandler handler) {
        mRtcAudioHandler = handler;
    }

    public void addMRtcAudioHandlerEx(MRtcAudioHandlerEx handlerEx) {
        mRtcAudioHandlerEx = handlerEx;
    }

    public void addEventHandler(MRtcEventHandler extHandler) {
        mRtcHandler = extHandler;
    }

    public void setAudioHighQualityParameters(boolean enable) {
        mHighAudioQuality = enable;
    }

    /**
     * Passes the message through unchanged when the engine exists; otherwise it is dropped.
     */
    public void sendConferenceDate(String msg) {
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().sendConferenceDate(msg);
        }
    }

    /**
     * Unlike sendMessageEx, this method sends whatever the client role is.
     */
    public void sendCommenMessage(String msg) {
        if(OneSecWrapper.instance().getOneSec() != null){
            OneSecWrapper.instance().getOneSec().sendMessageEx(msg);
        }
    }

    @Override
    public void sendMessageEx(String msg) {
        // Only the broadcaster role sends. The SEI timer and both setSei paths rely on this, so an
        // audience member never pushes SEI.
        if (mClientRole == CLIENT_ROLE_BROADCASTER) {
            if (OneSecWrapper.instance().getOneSec() != null) {
                OneSecWrapper.instance().getOneSec().sendMessageEx(msg);
            }
        } // 非主播不发SEI
    }

    @Override
    public void onStreamMessageError(String roomid, long uid, int streamID, int code, int missed) {
        DebugLog.pf(TAG, "");
        if (mRtcChannelHandler != null) {
            // The uid is narrowed to int for the handler, and the last argument is always 0.
            mRtcChannelHandler.onStreamMessageError((int) uid, streamID, code, missed, 0);
        }
    }

    @Override
    public void onRecvStreamMessage(String roomid, long uid, int streamID, byte[] data) {
        DebugLog.pf(TAG, "");
        if (mRtcChannelHandler != null) {
            mRtcChannelHandler.onStreamMessage((int) uid, streamID, data);
        }
    }

    /**
     * Messages are sorted by their JSON content. Text that is not JSON is dropped silently. An
     * object with a canvas key goes to the SEI handler together with the raw bytes. Anything else
     * goes to the channel handler, with the room id used as the stream id.
     */
    @Override
    public void onRecvMessage(String roomid, long uid, byte[] msg) {
        String json = new String(msg);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("canvas")) {
                if (mReceiveSeiHandler != null) {
                    mReceiveSeiHandler.OnReceiveH264Sei(msg, uid, roomid);
                }
            } else {
                if (mRtcChannelHandler != null) {
                    try {
                        // The room id has to be a decimal number, otherwise the message is
                        // dropped. For example "123" becomes stream id 123 after narrowing to int.
                        mRtcChannelHandler.onStreamMessage((int) uid, (int) Long.parseLong(roomid), msg);
                    } catch (NumberFormatException ex) {
                    }
                }
            }
        } catch (JSONException ex) {
        }
    }

    @Override
    public void onRoomEntered(String roomid, int errorCode, String errorMsg) {
        DebugLog.pf(TAG, " roomid " + roomid);
        PipelineLog.getInstance().e(LOG_TAG, "onRoomEntered bitrate:" + mParameters.encodeWidth + "<>" + mParameters.encodeHeight + "<>" + mParameters.videoBitrate + "<mergecanvasWidth>" + mParameters.mergeCanvaWidth);
        mediaLogsReporters.mediaLogs2("onRoomEntered", roomid, errorCode, errorMsg);
        // A non-zero code is reported through NotifyError and nothing else runs. Success marks the
        // codec START and records the time taken to join, measured from innerStartTime.
        if (errorCode != 0) {
            NotifyError(errorCode);
        } else {
            state = MomoCodec.MomoCodecState.START;
            mediaLogsValOfPush.onEnterRoomSucced = true;
            mediaLogsValOfPush.joinDuration = System.currentTimeMillis() - mediaLogsValOfPush.innerStartTime;
            // Only the host seeds the mix layout. The host becomes the only mix user at (0,0) with
            // the encode size and z-order 1, so setJsonForPostion can place other members around
            // it later.
            if (mParameters.isHost) {
                if (OneSecWrapper.instance().getOneSec() == null) {
                    return;
                }
                TXILiveRoomDefine.TXILiveRoomTranscodingConfig config = OneSecWrapper.instance().getOneSec().getTranscondingConfig();
                ArrayList<TXILiveRoomDefine.TXILiveRoomMixUser> mixUsers = OneSecWrapper.instance().getOneSec().getmMixUsers();
                mixUsers.clear();
                TXILiveRoomDefine.TXILiveRoomMixUser hostUser = new TXILiveRoomDefine.TXILiveRoomMixUser();
                hostUser.x = 0;
                hostUser.y = 0;
                hostUser.width = mParameters.encodeWidth;
                hostUser.height = mParameters.encodeHeight;
                hostUser.zOrder = 1;
                hostUser.userId = mParameters.mUid;//int -> long
                hostUser.roomId = mParameters.mChannel;
                mMixHost= hostUser;
                mixUsers.add( mMixHost);
                config.mixUsers = mixUsers;
                // Resends the current SEI every 1000 ms, starting 100 ms after entering. It is
                // created only once per session because stopRecord nulls it.
                if (mUdpSeiTimer == null) {
                    mUdpSeiTimer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(mSei)) {
                                sendMessageEx(mSei);
                            }
                        }
                    };
                    mUdpSeiTimer.schedule(task, 100, 1000); // 毫秒
                }
            }

            // A PK target set by connectOtherRoom before the room was entered is connected now,
            // and the stored SEI is applied again so the layout includes the PK room.
            if (mIsPKMode) {
                if(OneSecWrapper.instance().getOneSec() != null) {
                    Log.e(TAG, "=========== onRoomEntered  onRoomEntered: mPKRoomName:" + mPKRoomName + ", mPKUserId:" + mPKUserId);
                    OneSecWrapper.instance().getOneSec().connectOtherRoom(mPKRoomName, mPKUserId);
                    if(mSei != null && !mSei.isEmpty()) {
                        setSei(mMergeSei, mSei);
                    }
                }
            }

            // Pushes the stored, already-scaled master level to the engine.
            OneSecWrapper.instance().getOneSec().setMasterAudioLevel(mMasterAudioLevel);

            // With no video to count frames from (audio-only or SEI ignored) and a non-zero room
            // mode, publishing is announced here instead of in rendFrameBufferToCodec.
            if((isAudioOnly || mIsAgnoreSET) && mRoomMode != 0) notifyPublished();

            if (mRtcHandler != null) {
                mRtcHandler.onJoinChannelSuccess(roomid, mParameters.mUid, 0);
            }
            mPostEvent.postEventFromNative(MomoEvent.TX_START, 0, 0, this);

            // Only a broadcaster sends the push start report here. Audience starts come from
            // onEvent.
            if (mediaLogsValOfPush.clientRole == CLIENT_ROLE_BROADCASTER) pushStart_v3();

            logHasHeadSet();
        }
    }

    @Override
    public void onRoomQuited(String roomId, int reason, String errorInfo) {
        Log.e(TAG, "onRoomQuited: roomId:" + roomId + ", errCode:" + reason + ", errMsg" + errorInfo);
    }

    @Override
    public void onMemberIn(String roomid, long uid) {
        mediaLogsReporters.mediaLogs2("onMemberIn", roomid, uid);
        PipelineLog.getInstance().e(LOG_TAG, "onMemberIn bitrate:" + mParameters.encodeWidth + "<>" + mParameters.encodeHeight + "<>" + mParameters.videoBitrate + "<mergecanvasWidth>" + mParameters.mergeCanvaWidth);
        // The role stored for the member depends on the local host flag: 1 when this side is a
        // guest ("S"), 2 when it is the host.
        MemberInfomations memberInfomations = new MemberInfomations(uid, "S".equals(getIsHost()) ? 1 : 2);
        memberInfoMap.put(uid, memberInfomations);
        if(mediaLogsValOfPush.clientRole == CLIENT_ROLE_BROADCASTER) {
            mediaLogsReporters.conferenceStart(true, memberInfomations.getUserRole(), uid);
        }
        PipelineLog.getInstance().e(LOG_TAG, this.getClass().getSimpleName() + " onUserJoined:uid:" + uid + ",elapsed:" + 0);
        // Only uids other than mMid get a SurfaceView. Remote rendering is started into that view
        // before the view is stored, and onHasVideo later passes it to the listener.
        if (mParameters.mMid != uid) {
            SurfaceView surfaceView = new SurfaceView(this.getContext());
            if (OneSecWrapper.instance().getOneSec() != null) {
                OneSecWrapper.instance().getOneSec().startRemoteRender(uid, surfaceView);
            }
            memberSurfaceMap.put(uid, surfaceView);
            // With no video expected, the member is marked as having its first video and as
            // audio-only right away, so the render-start report is not left waiting.
            if(isAudioOnly || mIsAgnoreSET) {  //纯音频或互动直播连麦时，视作视频首帧已到
                memberInfomations.setAudioOnly(true);
                memberInfomations.setFirstVideoData(true);

                if(mediaLogsValOfPush.clientRole == CLIENT_ROLE_BROADCASTER) {
                    mediaLogsReporters.confRenderStart(true, memberInfomations.getUserRole(), uid);
                }
            }
        }

        // A statistics entry is made for every member, including the local one, and later onStatus
        // calls fill it in.
        MemberStatistics memberStatistics = new MemberStatistics(uid);
        memberStatisticsMap.put(uid, memberStatistics);

        if (mRtcHandler != null) {
            mRtcHandler.onJoinChannelSuccess("", uid, 0);
        }

        if (OneSecWrapper.instance().getOneSec() != null) {
            // The delegate returns the same texture id it receives, so remote frames are rendered
            // without any extra processing.
            OneSecWrapper.instance().getOneSec().setVideoRenderDelegate(uid, new TXILiveRoomVideoRenderDelegate() {
                @Override
                public void onRenderStart(javax.microedition.khronos.egl.EGLContext context) {
                }

                @Override
                public void onRenderStop() {
                }

                @Override
                public int onPreRenderTextureFrame(int textureId, int texWidth, int texHeight) {
                    return textureId;
                }
            });
        }
    }

    @Override
    public void onConnectOtherRoom(long userID, int reason, String errorInfo) {
        Log.e(TAG, "onConnectOtherRoom: userId:" + userID + ", errCode:" + reason + ", errMsg:" + errorInfo);
    }

    @Override
    public void onDisconnectOtherRoom(int errCode, String errMsg) {
        Log.e(TAG, "onDisconnectOtherRoom, errCode:" + errCode + ", errMsg:" + errMsg);
    }

    /**
     * Sends the push start report once. It returns early while startAlreadySend is set, and before
     * reporting it refreshes the start time and the encode and CDN canvas sizes.
     */
    @Override
    protected void pushStart_v3() {
        mediaLogsReporters.mediaLogs2("pushStart_v3");

        if (startAlreadySend) return;
        startAlreadySend = true;

        mediaLogsValOfPush.innerStartTime = System.currentTimeMillis();
        mediaLogsValOfPush.videoWidth = getVideoWidth();
        mediaLogsValOfPush.videoHeight = getVideoHight();
        mediaLogsValOfPush.cdnVideoWidth = getMergeCanvasWidth();
        mediaLogsValOfPush.cdnVideoHeight = getMergeCanvasHight();

        super.pushStart_v3();
    }

    /**
     * Clears the start guard. It records a duration only if the room was entered, so a failed join
     * reports no duration.
     */
    @Override
    protected void pushStop_v3() {
        mediaLogsReporters.mediaLogs2("pushStop_v3");

        startAlreadySend = false;

        if (mediaLogsValOfPush.onEnterRoomSucced) {
            mediaLogsValOfPush.duration = System.currentTimeMillis() - mediaLogsValOfPush.innerStartTime;
        }

        super.pushStop_v3();
    }

    /**
     * Fills the watch record from the live counters before the reporter reads it. The pull data
     * holds every member's statistics, and videoMute is 1 when audio-only or local video is muted.
     */
    protected void pushWatch_v3() {
        mediaLogsValOfPush.videoWidth = getVideoWidth();
        mediaLogsValOfPush.videoHeight = getVideoHight();
        mediaLogsValOfPush.capWidth = (int) getParameters().targetWidth;
        mediaLogsValOfPush.capHeight = (int) getParameters().targetHeight;
        mediaLogsValOfPush.vEncodeCount = mLocalCaptureCount;
        mediaLogsValOfPush.pullDetailData = getAudioVideoStatics();
        mediaLogsValOfPush.videoMute = (int) getVideoMute();
        mediaLogsValOfPush.conferenceType = getIsHost();
        mediaLogsValOfPush.aCaptureSize = getAudioFrameCapture();

        mediaLogsReporters.pushWatch_v3();
    }

    /**
     * Same single-shot guard as pushStart_v3, through the same startAlreadySend flag.
     */
    @Override
    protected void pullStart_v3() {
        mediaLogsReporters.mediaLogs2("pullStart_v3");

        if (startAlreadySend) return;
        startAlreadySend = true;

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

        super.pullStop_v3();
    }

    protected void pullWatch_v3() {
        mediaLogsValOfPush.pullDetailData = getAudioVideoStatics();

        mediaLogsReporters.pullWatch_v3();
    }

    /**
     * The role stored in the log record chooses between push and pull reporting.
     */
    @Override
    public void pushOrpullWatch() {
        if (mediaLogsValOfPush.clientRole == CLIENT_ROLE_BROADCASTER) pushWatch_v3();
        else pullWatch_v3();
    }

    /**
     * Posts a network error with the given reason, drops the state to WAIT and reports a pusher
     * error, in that order.
     */
    private void postNerworkErrorMessage(int reason) {
        mPostEvent.postEventFromNative(MomoEvent.MOMO_ERROR_NETWORK, reason, 0, this);
        state = MomoCodec.MomoCodecState.WAIT;
        onPusherError(MomoEvent.MOMO_ERROR_NETWORK,reason);
    }

    private int getVideoMute() {
        return isAudioOnly || mMuteLocalVideo ? 1 : 0;
    }

    @Override
    public void onMemberOut(String roomid, long uid) {
        mediaLogsReporters.mediaLogs2("onMemberOut", roomid, uid);

        // The engine gives no reason here, so 0 is logged and passed to every report and listener.
        int reason = 0;
        PipelineLog.getInstance().e(LOG_TAG, "onUserOffline:uid:" + uid + ",reason:" + reason);
        long recieveSize = 0;
        // The member's received byte count is saved before its statistics entry is removed,
        // because conferenceStop below needs it.
        if (memberStatisticsMap != null && memberStatisticsMap.containsKey(uid)) {
            MemberStatistics memberStatistics = memberStatisticsMap.get(uid);
            if(memberStatistics != null) recieveSize = memberStatistics.receiveSize;
            memberStatisticsMap.remove(uid);
        }
        if (memberInfoMap != null && memberInfoMap.containsKey(uid)) {
            DebugLog.d(TAG, "onMemberExit userid " + uid + " reason " + reason);
            if (mediaLogsValOfPush.clientRole == CLIENT_ROLE_BROADCASTER) {
                mediaLogsReporters.confRenderStop(true, memberInfoMap.get(uid).getUserRole(), uid, reason);
                mediaLogsReporters.conferenceStop(true, memberInfoMap.get(uid).getUserRole(), recieveSize, 0, uid, reason);
            }
        }
        if (memberSurfaceMap != null && memberSurfaceMap.containsKey(uid)) {
            memberSurfaceMap.remove(uid);
        }
        // The plain channel listener is told about the removal unless attached mode is on. It is
        // still told in attached mode when no video is expected.
        if (mVideoChannelListener != null && (!mIsAttachedMode || isAudioOnly || mIsAgnoreSET)) {
            PipelineLog.getInstance().e(LOG_TAG, this.getClass().getSimpleName() + "----onVideoChannelRemove userID=" + uid);
            mVideoChannelListener.onVideoChannelRemove(uid, 0);
        }
        if (mRtcHandler != null) {
            mRtcHandler.onUserOffline(uid, 0);
        }
        // Both a known view uid and the local uid reach the listener notification, but only a
        // remote uid is removed from mViewMap. Attached mode notifies the extended listener;
        // otherwise the texture listener is notified.
        if (mViewMap != null && (mViewMap.containsKey(uid) || uid == mParameters.mUid)) {
            if (uid != mParameters.mUid)
                mViewMap.remove(uid);

            if (this.mIsAttachedMode) {
                if (mVideoChannelListenerEx != null) {
                    PipelineLog.getInstance().e(LOG_TAG, this.getClass().getSimpleName() + "----onVideoChannelRemoveExt userID=" + uid);
                    mVideoChannelListenerEx.onVideoChannelRemove(uid, 0);
                }
            } else {
                if (mVideoTextureListener != null) {
                    mVideoTextureListener.onVideoChannelRemove(uid, 0);
                }
            }
        }
    }

    @Override
    public void onRoomAudioMuted(String roomid, long uid, boolean muted) {
        MemberStatistics memberstats = memberStatisticsMap.get(uid);
        if (memberstats != null) {
            memberstats.onUserMuteAudio(muted);
        }
        if (mRtcHandler != null) {
            mRtcHandler.onUserMuteAudio((int) uid, muted);
        }
    }


    @Override
    public void onStartPublishCDNStream(int errCode, String errMsg) {
        mediaLogsReporters.mediaLogs2("onStartPublishCDNStream", errCode, errMsg);
        if(errCode == 0) {
            mPostEvent.postEventFromNative(MomoEvent.TX_RTMP_PUBLISHED, errCode, 0, this);
        }
    }

    @Override
    public void onStopPublishCDNStream(int errCode, String errMsg) {
        Log.e(TAG, "onStopPublishCDNStream: err:" + errCode + "msg:" + errMsg);
    }

    @Override
    public void onSetMixTranscodingConfig(int errCode, String errMsg) {
        Log.e(TAG, "onSetMixTranscodingConfig: err:" + errCode + "msg:" + errMsg);
    }

    @Override
    public void onClearMixTranscodingConfig(int errCode, String errMsg) {
        Log.e(TAG, "onClearMixTranscodingConfig: err:" + errCode + "msg:" + errMsg);
    }

    @Override
    public void onRoomVideoMuted(String roomid, long uid, boolean muted) {
        MemberStatistics memberstats = memberStatisticsMap.get(uid);
        if (memberstats != null) {
            memberstats.onUserMuteVideo(muted);
        }
        if (mRtcHandler != null) {
            mRtcHandler.onUserMuteVideo((int) uid, muted);
        }
    }

    /**
     * Returns early when there is no context. The first video from a member flips its first-video
     * flag once and, on the broadcaster side, sends the render-start report.
     */
    @Override
    public void onHasVideo(String roomid, long uid, int streamId) {
        DebugLog.pf(TAG, "");
        if (getContext() == null)
            return;
        MemberInfomations memberInfomations = memberInfoMap.get(uid);
        if (memberInfomations != null && !memberInfomations.isAlreadyGetFirstVideoData()) {
            DebugLog.d(TAG, "txlive get first idr");
            memberInfomations.setFirstVideoData(true);
            if(mediaLogsValOfPush.clientRole == CLIENT_ROLE_BROADCASTER) {
                mediaLogsReporters.confRenderStart(true, memberInfomations.getUserRole(), uid);
            }
        }
        if (mRtcHandler != null) {
            mRtcHandler.onFirstRemoteVideoDecoded(uid, width, height, 0);
        }
        if (memberSurfaceMap != null && mVideoChannelListener != null) {
            SurfaceView surfaceView = memberSurfaceMap.get(uid);
            if (surfaceView != null) {
                // The stored SurfaceView is offered at a fixed 176 x 176 size whatever the
                // stream's real size is.
                mVideoChannelListener.onVideoChannelAdded((int) uid, surfaceView, 176, 176);
            }
        }
    }

    @Override
    public void onNoVideo(String roomid, long uid, int streamId) {
        DebugLog.pf(TAG, "");
    }

    @Override
    public void onStartPlay(String roomid, long uid, int streamId) {
        DebugLog.pf(TAG, "");
    }

    /**
     * Splits each status entry into the local push side and the remote receive side. The local
     * entry fills the send fields of the log record. Remote entries are summed into the receive
     * totals and copied into each member's statistics.
     */
    @Override
    public void onStatus(String roomid, ArrayList<TXILiveRoomDefine.TXILiveRoomStatus> statusList) {
        long receVideoSize=0,receAudioSize=0;
        boolean hasRemote = false;
        boolean audioBlock = true;
        for (TXILiveRoomDefine.TXILiveRoomStatus status : statusList) {
            DebugLog.pf(TAG, "roomid "+roomid+" Parameters.mUid "+mParameters.mUid+" "+status.userId);
            // The local entry also produces a send delta. For example, totals of 5000 then 8000
            // bytes give txBytes 3000 for this callback.
            if (status.userId == mParameters.mUid) {
                mVideoBitrate = status.videoBitrate;
                mAudioCacheDuration = status.audioCacheDuration;
                mVideoCacheDuration = status.videoCacheDuration;

                mediaLogsValOfPush.aSendSize = (long) status.audioTotalBytes;
                mediaLogsValOfPush.vSendSize = (long) status.videoTotalBytes;
                mediaLogsValOfPush.sendsize = mTxbytes = (long) (status.videoTotalBytes+status.audioTotalBytes);
                mediaLogsValOfPush.gopDuration = status.videoGop;
                mediaLogsValOfPush.audioBitrate = (long) status.audioBitrate;
                mediaLogsValOfPush.videoBitrate = (long) status.videoBitrate;
                mediaLogsValOfPush.videoFramerate = (long) status.videoFps;

                mediaLogsValOfPush.aCaptureSize = status.audioCaptureBytes;
                mediaLogsValOfPush.aEncodeSize = status.audioEncodeBytes;
                mediaLogsValOfPush.vEncodeSize = status.videoEncodeBytes;

                mediaLogsValOfPush.appCpu = status.appCpu;
                mediaLogsValOfPush.sysCpu = status.sysCpu;
                mMRtcStats.txBytes = (int)(status.videoTotalBytes+status.audioTotalBytes-mPreRtcStats.txBytes);
                mPreRtcStats.txBytes  = (int)(status.videoTotalBytes+status.audioTotalBytes);
                DebugLog.pf(TAG, "1 videoTotalBytes "+status.videoTotalBytes+" audioTotalBytes "+status.audioTotalBytes);
            } else {
                // The running sums are written to the fields on every remote entry, so after the
                // loop they hold the totals over all remote members.
                receVideoSize += status.videoTotalBytes;
                receAudioSize += status.audioTotalBytes;
                mReceiveVideoSize = receVideoSize;
                mReceiveAudioSize = receAudioSize;
                mReceiveSize = mRxbytes = receVideoSize + receAudioSize;

                MemberStatistics memberStatistics = memberStatisticsMap.get(status.userId);
                if(memberStatistics != null) {
                    memberStatistics.audioBitrate = status.audioBitrate;
                    memberStatistics.videoBitrate = status.videoBitrate;
                    memberStatistics.videoFramerate = status.videoFps;

                    memberStatistics.vReceiveSize = (long) status.videoTotalBytes;
                    memberStatistics.aReceiveSize = (long) status.audioTotalBytes;
                    memberStatistics.receiveSize = memberStatistics.aReceiveSize + memberStatistics.vReceiveSize;

                    memberStatistics.videoWidth = status.videoWidth;
                    memberStatistics.videoHeight = status.videoHeight;
                    memberStatistics.audioDelay = status.audioCacheDuration;
                    memberStatistics.videoDelay = status.videoCacheDuration;

                    memberStatistics.audioPlayLag += (status.audioBlockCount);
                    memberStatistics.audioLost = status.upLossRate;

                    memberStatistics.expandCount = status.audioBlockCount;
                    memberStatistics.expandCartonCount = status.audioExpandBlockCnt;
                }
                // audioBlock starts true and is cleared by any remote entry without audio blocks.
                // It therefore stays true only when every remote member reported blocking.
                if (status.audioBlockCount == 0) {
                    audioBlock = false;
                }

                DebugLog.pf(TAG, "2 videoTotalBytes "+status.videoTotalBytes+" audioTotalBytes "+status.audioTotalBytes);
                hasRemote = true;
            }
        }
        // The receive delta is computed once per callback from the summed totals of all remote
        // entries. With one remote, a previous 120 and a current 150 give rxBytes 30.
        if (hasRemote) {
            mMRtcStats.rxBytes = (int)((receVideoSize+receAudioSize)-mPreRtcStats.rxBytes);
            mPreRtcStats.rxBytes = (int)((receVideoSize+receAudioSize));
        }
        //notify callback.
        if(mRtcStatsUpdataHandle!=null){
            mRtcStatsUpdataHandle.onRtcStats(mMRtcStats);
        }

        //向底层上报
        if (hasRemote && audioBlock) {
            // One lag tick per callback, and only when there is at least one remote member and all
            // of them are blocked.
            mediaLogsValOfPush.audioPlayLag += 1;
        }
        mediaLogsValOfPush.vReceiveSize = receVideoSize;
        mediaLogsValOfPush.aReceiveSize = receAudioSize;
        mediaLogsValOfPush.receiveSize = receAudioSize + receVideoSize;
    }

    public void onKickOut() {
        DebugLog.pf(TAG, "");
    }

    @Override
    public void onRoomClosed(String roomid) {
        DebugLog.pf(TAG, "");
    }

    @Override
    public void onEvent(long event, int code, String serverip) {
        DebugLog.pf(TAG, "id " + event + " " + code + " [" + serverip + "]");
        if(code == 13011) {
            mediaLogsReporters.mediaLogs2("StartPlayAudioFrame", event, serverip);
            // The first-audio render time is set only once, while it is still 0. Because of the
            // shared start guard, repeated 13011 events do not send extra start reports.
            if (mediaLogsValOfPush.audioRenderTime == 0) {
                mediaLogsValOfPush.audioRenderTime = System.currentTimeMillis() - mediaLogsValOfPush.innerStartTime;
            }
            if (mediaLogsValOfPush.clientRole == CLIENT_ROLE_BROADCASTER) pushStart_v3();
            else pullStart_v3();
        } else if(code == 13013){
            if(serverip != null) {
                mediaLogsValOfPush.serverIp = serverip;
            }
        } else if(code == 13001) {
            // Code 13001 stops the loss timer started in onWarning, so a loss that recovers within
            // 10 seconds is never reported.
            mLastReconnectTime = 0L;
            Log.e(TAG, "onEvent: 连接恢复，计时清零");
        }
    }

    public long getUserID() {
        return mParameters.mMid;
    }

    private void NotifyError(final int errorCode) {
        // These codes only get an extra log line; every code then follows the same path.
        if(errorCode == -102044 || errorCode == -102033 || errorCode == -102046 || errorCode == -102048 || errorCode == -102034) {
            Log.e(TAG, "=========== NotifyError, PK ERROR:" + errorCode);
        }
        mediaLogsValOfPush.errcode = errorCode;
        PipelineLog.getInstance().e(LOG_TAG, this.getClass().getSimpleName() + "TX_ERROR_SYSTEM" + errorCode);
        if (mPostEvent != null) {
            mPostEvent.postEventFromNative(MomoEvent.TX_ERROR_SYSTEM, errorCode, 0, this);
        }
        onPusherError(MomoEvent.TX_ERROR_SYSTEM,errorCode);

        // The handler callbacks run on the main thread, after the event post and the pusher error.
        // The local user is reported offline with the same error code.
        if(mUIHandler != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mRtcHandler != null) {
                        mRtcHandler.onError(errorCode);
                        mRtcHandler.onUserOffline(getUserID(), errorCode);
                    }
                }
            });
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Code 0 is not treated as an error and is ignored completely.
        if (errorCode == 0) return;

        mediaLogsReporters.mediaLogs2("onError", errorCode, errorMessage);
        DebugLog.pf(TAG, "====== onError:" + errorCode + ", errorMessage" + errorMessage);
        NotifyError(errorCode);
    }

    @Override
    public void onWarning(long event, int code, String serverip) {
        DebugLog.pf(TAG, "");
        if (code == 12001) {
            PipelineLog.getInstance().e(LOG_TAG, "onConnectionLost");
            Log.e(TAG, "onWarning: 连接丢失 onConnectionLost");
            // The first 12001 warning only starts the clock. Later ones check the elapsed time, so
            // a report needs at least two warnings at least 10 s apart.
            if(mLastReconnectTime <= 0) {
                mLastReconnectTime = System.currentTimeMillis();
                Log.e(TAG, "onWarning: 连接丢失，开始计时");
            } else {
                // For example, warnings at 0 s, 4 s and 11 s: the third one reports network error
                // 10, calls onReconnectTimeout and resets the clock, so the next warning starts a
                // new 10-second window.
                if(System.currentTimeMillis() - mLastReconnectTime >= 1000 * 10) {
                    Log.e(TAG, "onWarning: 连接丢失，已经超过10秒，向业务层报告错误");
                    mPostEvent.postEventFromNative(MomoEvent.TX_ERROR_NETWORK, 10, 0, this);
                    if(mMRtcConnectHandler != null) {
                        mMRtcConnectHandler.onReconnectTimeout();
                    }
                    mediaLogsValOfPush.errcode = 10;
                    onPusherError(MomoEvent.TX_ERROR_NETWORK,10);
                    mLastReconnectTime = 0;
                }
            }
        }
    }

    @Override
    public void addExtAudio(ISurroundMusic music) {
        // The base class takes the music first. Only an ExtAudioWrapper is accepted here, and the
        // shared mix wrapper is then reset to one channel with a listener that does nothing.
        super.addExtAudio(music);
        if (!(music instanceof ExtAudioWrapper)) {
            throw new InvalidParameterException("ISurroundMusic must implement by ExtAudioWrapper");
        } else {
            if(mMixAudioWrap != null) {
                ((ExtAudioWrapper)mMixAudioWrap).surroundClear();
                ((ExtAudioWrapper)mMixAudioWrap).setAudioWrapperListener(new ExtAudioWrapper.PushFilterAudioWrapperListener() {
                    @Override
                    public void OnStartSurroundMusic(String name) {

                    }
                    @Override
                    public void OnStopSurroundMusic() {

                    }
                    @Override
                    public int getStreamerType() {
                        return 2;
                    }
                    @Override
                    public void setHeadSet(boolean hasHeadSet) {
                    }
                });

                ((ExtAudioWrapper)mMixAudioWrap).setChannelNum(1);
            }
        }
    }

    @Override
    public void setParameters(MRRecordParameters params) {
        // Re-reads the cast parameters from the base field, so mParameters matches whatever the
        // base class stored.
        super.setParameters(params);
        mParameters = (LinkMicParameters) mrCoreParameters;
    }

    public void linkOtherAnchor(long pusher, long otherPusher) {
        DebugLog.pf(TAG, "");
        //no work
    }

    public void unlinkOtherAnchor(long pusher, long otherPusher) {
        DebugLog.pf(TAG, "");
        //no work
    }

    /**
     * Returns "" for empty or null input. Otherwise it replaces ts with the current anchor time
     * and, while SEI is ignored, drops conf. Text that is not JSON is returned unchanged.
     */
    private String getSeiAddTs(String originalSei) {
        String seiFinal = "";
        if (!TextUtils.isEmpty(originalSei)) {
            seiFinal = originalSei;
            try {
                JSONObject seiJson = new JSONObject(originalSei);
                if (seiJson.has("ts"))
                    seiJson.remove("ts");

                seiJson.put("ts", getNetAnchorTime());
                if (seiJson.has("conf") && mIsAgnoreSET)
                    seiJson.remove("conf");
                seiFinal = seiJson.toString();
            } catch (JSONException ex) {

            }
        }

        return seiFinal;
    }

    public void setJsonForPostion(String jsonForPos) {
        // Needs both parameter objects, a non-null input and an engine.
        if (mParameters == null || jsonForPos == null || mrCoreParameters == null || OneSecWrapper.instance().getOneSec() == null ) {
            return;
        }

        // Also needs the room to have been entered, a stored SEI and a host mix entry. Before
        // that, layout changes are ignored and setSei applies them again later.
        if (!mediaLogsValOfPush.onEnterRoomSucced || mSei == null || mSei.isEmpty() || mMixHost == null) {
            return;  //joinroom未成功前不执行转码操作
        }

        TXILiveRoomDefine.TXILiveRoomTranscodingConfig config = OneSecWrapper.instance().getOneSec().getTranscondingConfig();
        // The merge canvas is used when it is set, and in landscape mode over a UDP link its width
        // and height are swapped. Without a merge canvas, the video size is used.
        if (mParameters.mergeCanvaWidth > 0) {
            config.videoWidth  = mParameters.mergeCanvaWidth;
            config.videoHeight = mParameters.mergeCanvaHeight;
            if (mParameters.isLandMode && mParameters.isUdpLink() == 1)
            {
                config.videoWidth = mParameters.mergeCanvaHeight;
                config.videoHeight = mParameters.mergeCanvaWidth;
            }
        } else {
            config.videoWidth = mParameters.videoWidth;
            config.videoHeight = mParameters.videoHeight;
        }
        // The plain SEI, not the layout input, is what the engine carries as extra mix
        // information.
        config.mixExtraInfo = mSei;

        ArrayList<TXILiveRoomDefine.TXILiveRoomMixUser> mixUsers = OneSecWrapper.instance().getOneSec().getmMixUsers();
        mixUsers.clear();
        // The host entry is resized the same way as the canvas, with the encode width and height
        // swapped in landscape UDP mode.
        if (mParameters.isLandMode && mParameters.isUdpLink() == 1) {
            mMixHost.width = mParameters.encodeHeight;
            mMixHost.height = mParameters.encodeWidth;
        } else {
            mMixHost.width = mParameters.encodeWidth;
            mMixHost.height = mParameters.encodeHeight;
        }
        mixUsers.add(mMixHost);

        JSONObject seijsonObject = null;
        try {
            seijsonObject = new JSONObject(jsonForPos);
        } catch (JSONException ex) {
        }

        // A fresh ts is written into the input. If parsing or writing fails, the raw input string
        // is used from here on.
        if (seijsonObject != null) {
            try {
                //添加时间戳；
                if (seijsonObject.has("ts"))
                    seijsonObject.remove("ts");
                seijsonObject.put("ts", getNetAnchorTime());
            } catch (JSONException ee) {
                seijsonObject = null;
            }
        }

        String json = (seijsonObject == null) ? jsonForPos : seijsonObject.toString();

        String conf = null;

        /*
        给了空的sei或是 从有人到没人 sei都会发空  这个时候 canvas就是空的
         */
        try {
            JSONObject jsonObject = new JSONObject(json);
            String mid = jsonObject.has("mid") ? jsonObject.getString("mid") : "";
            // A layout without a non-empty mid is treated as empty, and the previous transcoding
            // setup is left as it is.
            if (TextUtils.isEmpty(mid)) {  //无有效的交互参数配置内容
                return;
            }
            JSONArray jsonArray = null;
            // The conf array wins over has. When neither key is present the method returns without
            // changing anything.
            if (!jsonObject.has("conf")) {
                if (!jsonObject.has("has")) {
                    return;
                }
                jsonArray = jsonObject.getJSONArray("has");
            } else {
                jsonArray = jsonObject.getJSONArray("conf");
            }

            // Builds a layout JSON for the listener with pixel boxes, starting with the canvas
            // size.
            conf = "{ \"canvas\":{ " + "\"w\":" + config.videoWidth + "," + "\"h\":" + config.videoHeight + ",\"conf\":[";
            if (jsonArray != null && jsonArray.length() > 0) {
                // Other members get z-orders counting up from 2 in array order, so they are
                // stacked above the host at 1.
                int znumber = 2;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject pos = (JSONObject) jsonArray.get(i);
                    TXILiveRoomDefine.TXILiveRoomMixUser mixUser = new TXILiveRoomDefine.TXILiveRoomMixUser();
                    if (pos != null && pos.has("id")) {
                        mixUser.userId = pos.getLong("id"); //获取id
                    }

                    // Positions are fractions of the canvas. For example, on a 720 x 1280 canvas,
                    // x 0.5 gives 360 and w 0.25 gives (int)(180 + 0.5) = 180. Only width and
                    // height are rounded; x and y are truncated.
                    if (pos != null && pos.has("x")) mixUser.x = (int) (pos.getDouble("x") * config.videoWidth);
                    if (pos != null && pos.has("y")) mixUser.y = (int) (pos.getDouble("y") * config.videoHeight);
                    if (pos != null && pos.has("w")) mixUser.width = (int) (pos.getDouble("w") * config.videoWidth + 0.5);
                    if (pos != null && pos.has("h")) mixUser.height = (int) (pos.getDouble("h") * config.videoHeight + 0.5);
                    if (pos != null && pos.has("alpha")) pos.getDouble("alpha");

                    // A non-host entry joins the room of the PK target or of the host. An entry
                    // with the host's id replaces the seeded host entry, keeping z-order 1 but
                    // moving to the end of the list.
                    if (mixUser.userId != mMixHost.userId) {
                        if (mIsPKMode) {
                            mixUser.roomId = mPKRoomName;
                        } else {
                            mixUser.roomId = mMixHost.roomId;
                        }
                        mixUser.zOrder = znumber++;
                        mixUsers.add(mixUser);
                    } else {
                        mixUsers.remove(mMixHost);
                        mixUser.zOrder = 1;
                        mixUser.userId = mMixHost.userId;
                        mixUser.roomId = mMixHost.roomId;
                        mixUsers.add(mixUser);
                    }

                    conf += (i > 0 ? "," : "") + "{" + "\"id\":" + mixUser.userId + ","
                            + "\"x\":" + mixUser.x + ","
                            + "\"y\":" + mixUser.y + ","
                            + "\"width\":" + mixUser.width + ","
                            + "\"height\":" + mixUser.height + "}";
                }
            }
            conf += "]}}";

            config.mixUsers = mixUsers;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The listener is notified on the main thread before the engine receives the new config.
        if (OneSecWrapper.instance().getOneSec() != null && config.mixUsers != null && mediaLogsValOfPush.onEnterRoomSucced) {
            if (conf != null)
                notifyRealLayloutChange(conf.getBytes(), config.mixExtraInfo.getBytes());
            OneSecWrapper.instance().getOneSec().setMixTranscodingConfig(config);
        }

        // Saves the sizes this layout was built for, which lets setSei(String) skip identical
        // updates.
        if (mrCoreParameters != null) {
            mLastCanvaWidth = mrCoreParameters.mergeCanvaWidth;
            mLastCanvaHeight = mrCoreParameters.mergeCanvaHeight;
            mLastVideoWidth = mrCoreParameters.videoWidth;
            mLastVideoHeight = mrCoreParameters.videoHeight;
        }
    }

    /**
     * Returns at once for non-hosts. For a host it starts the CDN push to rtmpPath and then
     * applies any stored SEI again.
     */
    private void configPublisher(final boolean isHost, final int videowidth, int videoheight, final int bitrate, final int fps, final String rtmpPath) {
        String videomixerUrl = "";
        DebugLog.pf(TAG, isHost + "/" + rtmpPath);

        String rtmpUrl = rtmpPath != null ? rtmpPath : videomixerUrl;
        if (!isHost)
            return;

        configLiveTransCoding(rtmpUrl);

        if(mSei != null && !mSei.isEmpty()) {
            setSei(mMergeSei, mSei);
        }
    }

    private void configLiveTransCoding(String rtmpurl) {
        DebugLog.pf(TAG, "" + rtmpurl);
        // Without an engine or a non-empty url, the method only logs and returns.
        if (OneSecWrapper.instance().getOneSec() == null || (rtmpurl == null) || rtmpurl.isEmpty()) {
            Log.e(TAG, "configLiveTransCoding Error, tx instance:" +
                    OneSecWrapper.instance().getOneSec() + " rtmppath:" + rtmpurl);
            return;
        }
        // The push is started and the url stored. stopRecord clears the stored url so the next
        // session starts the push again.
        if (mRtmpUrl != rtmpurl) {
            OneSecWrapper.instance().getOneSec().startPublishCDNStream(rtmpurl);
            mRtmpUrl = rtmpurl;
        }
    }

    public void changeVideoEncodeSize() {
        DebugLog.pf(TAG, "");
    }

    private void setVideoBitrate() {
        if (mParameters == null) {
            return;
        }

        DebugLog.pf(TAG, "setVideoProfileEx1 bitrate:" + mParameters.encodeWidth + "<>" + mParameters.encodeHeight + "<>" + mParameters.videoBitrate + "<mergecanvasWidth>" + mParameters.mergeCanvaWidth);
        // Re-applies the video switch. The bitrate is sent to the engine only when video is
        // expected.
        enableVideo(mEnableVideo);
        if (!isAudioOnly && OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().setCustomVideoParam(null, mParameters.videoBitrate);
        }
    }

    public boolean getIsMusic() {
        return mIsStartMusic;
    }

    public void setChannelkey(String channelKey) {
        mChannelKey = channelKey;
    }

    public void updateChannelkey(String channelKey) {
        mChannelKey = channelKey;
    }

    /**
     * Joins only when a channel key has been set; without one the engine never enters a room. The
     * CDN push is configured before entering, using the merge canvas when it is set.
     */
    private final void joinChannel(String roomID, int localUserID, String userSig) {
        DebugLog.pf(TAG, roomID + "/" + localUserID);
        mChannelID = roomID;
        mUserSig=userSig;
        mVideoBitrate = mParameters.videoBitrate;
        mediaLogsValOfPush.videoBitrate = mParameters.videoBitrate / 1000;

        if (mChannelKey != null) {
            if (mParameters.mergeCanvaWidth > 0) {
                configPublisher(mParameters.isHost, mParameters.mergeCanvaWidth, mParameters.mergeCanvaHeight, mVideoMixerBitratekbps, 15, mParameters.mRtmpPath);
            } else {
                configPublisher(mParameters.isHost, mParameters.encodeWidth, mParameters.encodeHeight, mVideoMixerBitratekbps, 15, mParameters.mRtmpPath);
            }

            // An audience member enters as role 2 with remote stream type 0. A broadcaster first
            // configures the optional small stream and then enters as role 1.
            if (mClientRole == CLIENT_ROLE_AUDIENCE) {
                OneSecWrapper.instance().getOneSec().setPriorRemoteVideoStreamType(0);
                OneSecWrapper.instance().getOneSec().enterSdkRoom(mSDKAppID, mParameters.mUid, mChannelID, -1, mChannelKey.getBytes(), 2, mParameters.isHost, mParameters.videoBitrate, mUserSig, mAudioProfile);
            } else {
                TXILiveRoomDefine.TXILiveSize liveSize = new TXILiveRoomDefine.TXILiveSize(mParameters.ExternEncodeWidth, mParameters.ExternEncodeHeight);
                OneSecWrapper.instance().getOneSec().enableEncSmallVideoStream(mEnableExternStreamMode, liveSize, mParameters.mCodecRate, mParameters.externvideoBitrate);
                OneSecWrapper.instance().getOneSec().enterSdkRoom(mSDKAppID,mParameters.mUid, mChannelID, -1, mChannelKey.getBytes(), 1, mParameters.isHost, mParameters.videoBitrate, mUserSig,mAudioProfile);
            }
        }
    }

    public void connectOtherRoom(String roomID, long userID) {
        mediaLogsReporters.mediaLogs2("connectOtherRoom", roomID, userID);
        // The engine is called at once only after the room was entered. The target is stored in
        // every case so onRoomEntered can connect it later.
        if (OneSecWrapper.instance().getOneSec() != null && mediaLogsValOfPush.onEnterRoomSucced) {
            Log.e(TAG, "=========== 业务层调用 connectOtherRoom  onRoomEntered: mPKRoomName:" + mPKRoomName + ", mPKUserId:" + mPKUserId);
            OneSecWrapper.instance().getOneSec().connectOtherRoom(roomID, userID);
        }
        mIsPKMode = true;
        mPKRoomName = roomID;
        mPKUserId = userID;
    }


    public void disconnectOtherRoom() {
        mediaLogsReporters.mediaLogs2("disconnectOtherRoom");
        Log.e(TAG, "========= 1 disconnectOtherRoom: ");
        // The PK state is cleared even without an engine, so later layouts go back to using the
        // host's room id.
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().disconnectOtherRoom();
            Log.e(TAG, "========= 2 disconnectOtherRoom: ");
        }
        mIsPKMode = false;
        mPKRoomName = "";
        mPKUserId = 0;
    }

    private void release() {
        DebugLog.pf(TAG, "");
        PipelineLog.getInstance().e(LOG_TAG, "TXPushFilter release");
        mediaLogsReporters.mediaLogs2("release");
        // Flags are cleared before taking the lock. Inside it, the mix config and CDN push are
        // removed and both listeners detached, and only then is the room left and the engine
        // destroyed, so no callbacks reach this object during teardown.
        isRelease = true;
        mStartPush = false;
        synchronized (mJoinChannalObj) {
            if (OneSecWrapper.instance().getOneSec() != null) {
                OneSecWrapper.instance().getOneSec().clearMixTranscodingConfig();
                OneSecWrapper.instance().getOneSec().stopPublishCDNStream();
                OneSecWrapper.instance().getOneSec().setAudioDelegate(null);
                OneSecWrapper.instance().getOneSec().setLiveRoomListener(null);
                OneSecWrapper.instance().getOneSec().quitRoom();
                OneSecWrapper.instance().getOneSec().destory();

                OneSecWrapper.instance().destroy();
            }
        }
    }

    public void setRole(int role) {
        DebugLog.pf(TAG, "" + role);
        mediaLogsReporters.mediaLogs2("setRole", role);
        mClientRole = role;
    }

    public int changeRole(final int newRole) {
        mediaLogsReporters.mediaLogs2("changeRole", newRole);
        PipelineLog.getInstance().e(LOG_TAG, "call changeRole:" + newRole);
        // Returns -1 when the role does not change or when there is no engine; in the second case
        // the role is left as it was.
        if (newRole == mClientRole)
            return -1;

        if (OneSecWrapper.instance().getOneSec() != null) {
            mediaLogsValOfPush.clientRole = mClientRole = newRole;
            //send role message for sdk.
            if (mediaLogsValOfPush.clientRole == CLIENT_ROLE_AUDIENCE) {
                // The report for the old side is stopped before the engine switches, so going to
                // audience stops the push report and going to broadcaster stops the pull report.
                pushStop_v3();
                mediaLogsValOfPush.publishType = "TencentAudience";
                OneSecWrapper.instance().getOneSec().changeAVRole(false);
            } else {
                pullStop_v3();
                String pushModuleName = "M".equals(getIsHost()) ? "TencentMaster" : "TencentSlaver";
                mediaLogsValOfPush.publishType = pushModuleName;
                OneSecWrapper.instance().getOneSec().changeAVRole(true);
            }

            return 0;
        }

        return -1;
    }

    public void enableDualStreamMode(boolean enable) {
        DebugLog.pf(TAG, "" + enable);
        PipelineLog.getInstance().e(LOG_TAG, "call enableDualStreamMode:" + enable);
        mEnableExternStreamMode = enable;
    }

    public void requestExpectStream(int uid, int stream_type) {
        DebugLog.pf(TAG, "");
        // The uid is passed to the engine as its decimal string.
        OneSecWrapper.instance().getOneSec().setRemoteVideoStreamType(String.valueOf(uid), stream_type);
    }

    public void setAudioProfile(int profile, int scenario) {
        // Only values 1 to 3 are kept, and the scenario is ignored. The value matters only for a
        // later enterSdkRoom.
        if (profile > 0 && profile <= 3) {
            mAudioProfile = profile;
        }
    }

    public void updateRtmpUrl(String newUrl) {
        mediaLogsReporters.mediaLogs2("updateRtmpUrl", newUrl);
        // Does nothing without a url or an event sink. Otherwise it records the url, tells the
        // pusher handler, reports the restart and posts MOMO_UPDATE_URL.
        if (newUrl != null && mPostEvent != null) {
            mediaLogsValOfPush.newUrl = newUrl;
            if (mRtcPusherHandler != null) {
                mRtcPusherHandler.onPushChangeStreamUrl(newUrl);
            }

            mediaLogsReporters.pushRestart(newUrl, mediaLogsValOfPush.pushUrl);
            mPostEvent.postEventFromNative(MomoEvent.MOMO_UPDATE_URL, 0, 0, this);
        }
    }

    private byte[] mLoopData = null;
    protected byte[] getLoopData(int requestBytes) {
        // The same array is handed back while the requested size stays the same. A different size
        // replaces it, and the old contents are lost.
        if (mLoopData == null || mLoopData.length != requestBytes) {
            mLoopData = new byte[requestBytes];
        }

        return mLoopData;
    }

    /**
     * Collects remote playback PCM between callbacks. It starts at 8192 bytes and grows through
     * getPlayPcmBuffer.
     */
    ByteBuffer mPlayPcmBuf = ByteBuffer.allocate(8192);

    protected void getPlayPcmBuffer(int nXPnewFrameDataSize) {
        // Grows the buffer only when the new frame does not fit, keeping the bytes already
        // buffered. For example, position 1000 with 7192 remaining and a frame of 8000 allocates
        // 9000 bytes and copies the 1000 buffered bytes.
        if (nXPnewFrameDataSize > mPlayPcmBuf.remaining()) {
            ByteBuffer newBuffer = ByteBuffer.allocate(nXPnewFrameDataSize + mPlayPcmBuf.position()); //新的Buffer == 原Buffer的拥有数据 + 新帧数据长度
            newBuffer.clear();
            if (mPlayPcmBuf.position() > 0) {
                newBuffer.put(mPlayPcmBuf.array(), 0, mPlayPcmBuf.position()); //copy已填充区间数据
            }
            mPlayPcmBuf.clear();
            mPlayPcmBuf = newBuffer;  //更新
        }
    }

    @Override
    public void startRecord(final MRRecordParameters mrcoreparameters, EGLContext eglContext) {
        // Ignores null parameters and a second start while already running.
        if (mrcoreparameters == null || mPlayStatus == 1) {
            return;
        }
        DebugLog.pf(TAG, "");
        super.startRecord(mrcoreparameters, eglContext);
        mrCoreParameters = mrcoreparameters;
        // Simulator runs with video get the fake-frame thread. It is created only once until
        // stopRecord.
        if (mrCoreParameters.isRunSimulators && !mMuteLocalVideo && !isAudioOnly) {
            if(mFakeFrameThread == null){
                mFakeFrameThread = new SoftFakeFrameThread("live-media-aFFrame");
                mFakeFrameThread.start();
            }
        }
        // This check runs after the base class has already started with the parameters.
        if (!(mrCoreParameters instanceof LinkMicParameters)) {
            throw new InvalidParameterException("Parameters error");
        }
        PipelineLog.getInstance().e(LOG_TAG, "videoWidth:" + mrCoreParameters.videoWidth + ","
                + "videoHeight:" + mrCoreParameters.videoHeight + ","
                + "visualWidth:" + mrCoreParameters.visualWidth + ","
                + "visualHeight:" + mrCoreParameters.visualHeight + ","
                + "encodeWidth:" + mrCoreParameters.encodeWidth + ","
                + "encodeHeight:" + mrCoreParameters.encodeHeight + ","
                + "videoBitrate:" + mrCoreParameters.videoBitrate + ","
                + "audioBitrate:" + mrCoreParameters.audioBitrate + ","
                + "videoFPS:" + mrCoreParameters.videoFPS + ","
                + "codecFPS:" + mrCoreParameters.mCodecRate + ","
                + "mergeCanvasWidth:" + ((LinkMicParameters) mrCoreParameters).mergeCanvaWidth + ","
                + "mergeCanvasHeight:" + ((LinkMicParameters) mrCoreParameters).mergeCanvaHeight + ","
                + "codecFPS:" + mrCoreParameters.mCodecRate + ","
                + "isHard:" + mrCoreParameters.mType);
        mParameters = (LinkMicParameters) mrCoreParameters;

        MemAndCpuStatistics.getInstance().start();
        mediaLogsValOfPush.pushUrl = mrCoreParameters.mRtmpPath;
        mOldBitrateParms = mrCoreParameters.videoBitrate;
        mediaLogsValOfPush.userid = mParameters.mUid;
        mediaLogsValOfPush.channelID = mParameters.mChannel;
        mediaLogsValOfPush.videoBitrateSetByuser = mParameters.videoBitrate;
        mediaLogsValOfPush.audioBitrateSetByUser = 64000L;
        mediaLogsValOfPush.innerStartTime = System.currentTimeMillis();
        mediaLogsValOfPush.isUdpLink = (long)mrCoreParameters.isUdpLink();
        mediaLogsValOfPush.isSimulators = mrCoreParameters.isRunSimulators == true ? 1 : 0;
        // The role stored here is the one every later report reads.
        mediaLogsValOfPush.clientRole = mClientRole;

        if (mediaLogsValOfPush.clientRole == CLIENT_ROLE_BROADCASTER) {
            String pushModuleName = "M".equals(getIsHost()) ? "TencentMaster" : "TencentSlaver";
            mediaLogsValOfPush.publishType = pushModuleName;
        } else {
            mediaLogsValOfPush.publishType = "TencentAudience";
        }

        mAudioQueue = new AudioQueueThread();
        if (momoSurfaceRender != null) {
            mEGLContext = momoSurfaceRender.getEGLContext();
        }

        isRelease = false;
        mHavaPublish = false;
        bStartPublised = false;
        // A global switch can turn on high audio quality before the room is entered.
        if (1 == MediaConfigsForIJK.getInstance().getEnableAudioHighQuality()) {
            setAudioHighQualityParameters(true);
        }

        synchronized (mJoinChannalObj) {
            mVideoBitrate = mParameters.videoBitrate;
            // The engine is created inside the lock so rendFrameBufferToCodec cannot send a
            // texture before it exists. The speaker route stored earlier is applied at once.
            OneSecWrapper.instance().init(getContext(), mSDKAppID, mParameters.mUid);
            setEnableSpeakerphone(mSpeakerphoneEnable);
            if (OneSecWrapper.instance().getOneSec() != null) {
                TXILiveRoomDefine.TXILiveRoomTranscodingConfig config = OneSecWrapper.instance().getOneSec().getTranscondingConfig();
                config.videoWidth = mrCoreParameters.mergeCanvaWidth;
                config.videoHeight = mrCoreParameters.mergeCanvaHeight;
                config.videoFramerate = mrCoreParameters.videoFPS;
                config.videoGOP = 1;
                // The transcoding defaults take the merge canvas and frame rate, with the bitrate
                // converted to kbps, for example 800000 to 800.
                config.videoBitrate = mrCoreParameters.videoBitrate / 1000;
            }

            enableVideo(mEnableVideo);
            if (mEnableAgoraLog) {
                enableConfLog(mEnableAgoraLog, mPathLog);
            }

            // The listener is attached before joining so that onRoomEntered and member callbacks
            // reach this object.
            OneSecWrapper.instance().getOneSec().setLiveRoomListener(this);
            mediaLogsValOfPush.innerStartTime = System.currentTimeMillis();

            joinChannel(mParameters.mChannel,
                    mParameters.mUid,
                    mParameters.mUserSig);

            // The audio delegate is installed after the join request. It records all audio hooks
            // of this session, and release detaches it.
            OneSecWrapper.instance().getOneSec().setAudioDelegate(new TXILiveRoomAudioDelegateAdapter() {

                @Override
                public void onMusicPlayFinish() {
                    // Status 2 tells the music listener that playback has ended before the
                    // handlers hear of it.
                    setSurroundMusicStatus(null, 2, 0);
                    if (mRtcHandler != null) {
                        mRtcHandler.onAudioMixingFinished();
                    }
                    if (mAudioMixingStatusHandler != null) {
                        mAudioMixingStatusHandler.onAudioMixingFinished();
                    }
                }

                @Override
                public void onMusicPlayError(int errCode) {
                    if (mAudioMixingStatusHandler != null) {
                        mAudioMixingStatusHandler.onAudioMixingError();
                    }
                }

                @Override
                public void onMusicPlayBegin() {
                    if (mAudioMixingStatusHandler != null) {
                        mAudioMixingStatusHandler.onAudioMixingBegin();
                    }
                }

                @Override
                public void onReportAudioVolumeIndicationOfSpeakers(List<TXIAudioVolumeInfo> speakers) {
                    int size = speakers.size();
                    AudioVolumeWeight[] audios;
                    // When the engine reports no speakers, a single entry with the local uid at
                    // volume 0 is sent, so handlers always get at least one element.
                    if (size > 0) {
                        audios = new AudioVolumeWeight[size];
                        int index = 0;
                        for (TXIAudioVolumeInfo info : speakers) {
                            AudioVolumeWeight weight = new AudioVolumeWeight();
                            weight.uid = (int) info.userId;
                            weight.volume = info.volume;
                            audios[index] = weight;
                            index++;
                        }
                    } else {
                        audios = new AudioVolumeWeight[1];
                        AudioVolumeWeight weight = new AudioVolumeWeight();
                        weight.uid = mParameters.mUid;
                        weight.volume = 0;
                        audios[0] = weight;
                        size = 1;
                    }
                    if (mRtcAudioHandler != null) {
                        mRtcAudioHandler.onAudioVolumeIndication(audios, size);
                    }
                    if (mRtcAudioHandlerEx != null) {
                        mRtcAudioHandlerEx.onAudioVolumeIndication(audios, size);
                    }
                }

                @Override
                public boolean onRecordAudioFrame(TXILiveRoomDefine.TXILiveRoomAudioFrame audioFrame) {
                    byte[] data = audioFrame.audioData;
                    if (mPcmNumsk % 200 == 0) {
                        PipelineLog.getInstance().v(LOG_TAG, "onRecordFrame samples.len" + data.length + " numOfSamples:");
                    }
                    mPcmNumsk++;
                    // noMuteData stays all zeros while the singer is muted. Only the copy given to
                    // the callback and the mixer is silenced, not the engine's own buffer.
                    byte[] noMuteData = new byte[data.length];
                    if (!mMuteSingerAudio) {
                        System.arraycopy(data, 0, noMuteData, 0, data.length);
                    }
                    if(mRecordPcmDataCallback != null) {
                        // The callback is always told 44100 Hz, whatever mSampleRate is.
                        mRecordPcmDataCallback.onPcmDateCallback(getUserID(), noMuteData, 44100, false);
                    }
                    SavedFrames mixFrame = null;
                    // The mixer gets the slave level and buffer size before each frame. Its result
                    // is copied back into the engine's own buffer, which changes what the engine
                    // sends.
                    if (mMixAudioWrap != null) {
                        ((ExtAudioWrapper) mMixAudioWrap).setSlaveAudioLevel(mSlaveAudioLevel);
                        ((ExtAudioWrapper) mMixAudioWrap).setAudioRecorderBuffSize(2048, mParameters.audioRecoderSampleRate, audioFrame.audioChannels, "TX");
                        mixFrame = ((ExtAudioWrapper) mMixAudioWrap).onAudioFrameAvailable(new SavedFrames(noMuteData, mSampleRate, audioFrame.audioChannels));
                        if (mixFrame != null && mixFrame.frameByteBuffer != null) {
                            mixFrame.frameByteBuffer.get(data, 0, data.length);
                        }
                    }

                    // Frames reach the IAudioCodecInput callback only between startAudioRecord and
                    // stopAudioRecord.
                    if (mAudioCallback != null && mAudioRecordStart) { // 确保与startRecord同生命周期
                        SavedFrames audioPlayFrames = null;
                        if (mMixAudioWrap != null) {
                            // Queued remote PCM is mixed at full master level with the mixer
                            // output, or with the raw recording when the mixer returned nothing.
                            if (mAudioQueue != null) {
                                mAudioQueue.setMasterAudioLevel(1.0f);
                                audioPlayFrames = mAudioQueue.getSurroundData();
                            }
                            if (audioPlayFrames != null) {
                                ByteBuffer mixed = null;
                                if(mixFrame != null) {
                                    mixed = mAudioQueue.normalize_mix(mixFrame.getFrameBytesData(), audioPlayFrames.getFrameBytesData(), audioPlayFrames.getframeSize());
                                }else {
                                    mixed = mAudioQueue.normalize_mix(noMuteData, audioPlayFrames.getFrameBytesData(), audioPlayFrames.getframeSize());
                                }
                                if (mixed != null) {
                                    audioPlayFrames = new SavedFrames(mixed.array(), audioPlayFrames.getTimeStamp(),audioFrame.audioChannels);
                                }
                            }
                        }

                        // Both branches convert mono to stereo. The mixed branch labels the frame
                        // with 2 channels, while the raw branch keeps the engine's channel count.
                        if (audioPlayFrames != null) {
                            byte[] stereoData = MixAudioWrap.monoToStereo(audioPlayFrames.getFrameBytesData(), audioPlayFrames.getframeSize());
                            SavedFrames audioFrames = new SavedFrames(stereoData, mSampleRate, 2);
                            audioFrames.setAudioWrapper(false);
                            if(mAudioCallback != null) {
                                mAudioCallback.onAudioFrameAvailable(audioFrames);
                                if (mAudioFrameIndex++ % 50 == 0) {
                                    PipelineLog.getInstance().e(LOG_TAG, "=====replace======:TX send pcm to IJK ");
                                }
                            }
                        } else {
                            byte[] stereoData = MixAudioWrap.monoToStereo(noMuteData, noMuteData.length);
                            SavedFrames audioFrames = new SavedFrames(stereoData, mSampleRate, audioFrame.audioChannels);
                            audioFrames.setAudioWrapper(false);
                            if(mAudioCallback != null) {
                                mAudioCallback.onAudioFrameAvailable(audioFrames);
                                if (mAudioFrameIndex++ % 50 == 0) {
                                    PipelineLog.getInstance().e(LOG_TAG, "=====replace======:TX send pcm to IJK ");
                                }
                            }
                        }
                    }
                    return true;
                }

                @Override
                public boolean onPlaybackAudioFrame(TXILiveRoomDefine.TXILiveRoomAudioFrame audioFrame) {
                    byte[] data = audioFrame.audioData;
                    // len counts samples per channel for 16-bit PCM. For example, 4096 bytes of
                    // stereo give 4096 / 2 / 2 = 1024.
                    int len = data.length / audioFrame.audioChannels / 2; //按样本数
                    // Audience output is resampled to stereo and every other role to mono.
                    // Resampling is needed when either the rate or the channel count differs.
                    int nAudioChannels = (mClientRole == CLIENT_ROLE_AUDIENCE) ? 2 : 1; //外部默认采样率之间的转换，默认是单通道
                    boolean needResample = audioFrame.audioSampleRate != mSampleRate || audioFrame.audioChannels != nAudioChannels;
                    // The resampler is created once, with the rates and channels of the first
                    // frame that needs it, and the buffer is emptied at that point.
                    if (mAudioResample == null && needResample) {
                        /*重采样*/
                        mAudioResample = new AudioResampleUtils();
                        int nRet =mAudioResample.initResampleInfo(audioFrame.audioSampleRate, audioFrame.audioChannels, 16,
                               mSampleRate,nAudioChannels, 16);
                        mPlayPcmBuf.clear();
                        if (nRet < 0)
                            Log.e(TAG, "onPlaybackAudioFrame: 创建重采样模块失败！！");
                    }

                    // Without a queue or callback nothing is buffered, so PCM received before
                    // startRecord or after stopRecord is dropped.
                    if (mAudioQueue == null || mAudioCallback == null) {
                        return true;
                    }

                    if (mAudioResample != null && needResample) {
                        ByteBuffer byBufResample = mAudioResample.resamplePcmData(data, len);
                        if (byBufResample != null) {
                            getPlayPcmBuffer(byBufResample.capacity());
                            mPlayPcmBuf.put(byBufResample.array(), 0, byBufResample.capacity());
                        }
                    } else {
                        getPlayPcmBuffer(data.length);
                        mPlayPcmBuf.put(data, 0, data.length);
                    }

                    // Cuts the buffer into 2048-byte chunks for the queue. For example, 5000
                    // buffered bytes give two chunks (4096 bytes), and the 904 bytes left over
                    // move to the start of the buffer for the next callback.
                    int i = 0, nlimitLen = 2048; //每块2048字节
                    int leftLength = mPlayPcmBuf.position() - i * nlimitLen;    //剩下的数据，还有多少
                    while (leftLength >= nlimitLen) {
                        ByteBuffer dst = ByteBuffer.allocate(nlimitLen);
                        dst.put(mPlayPcmBuf.array(), i * nlimitLen, nlimitLen);
                        dst.flip();
                        mAudioQueue.putSurroundData(new SavedFrames(dst, System.currentTimeMillis(), nAudioChannels));

                        i++;                    //数据索引
                        leftLength = mPlayPcmBuf.position() - i * nlimitLen; //剩下的数据
                    }

                    //处理剩下的数据，当剩下的数据大于0时移到缓存开头
                    if (leftLength > 0) {
                        ByteBuffer dst = ByteBuffer.allocate(leftLength);
                        dst.put(mPlayPcmBuf.array(), i * nlimitLen, leftLength);
                        dst.flip();
                        mPlayPcmBuf.clear();
                        mPlayPcmBuf.put(dst);
                    } else if (leftLength == 0) {
                        mPlayPcmBuf.clear();
                    }
                    return true;
                }

                @Override
                public boolean onPlayPcmData(long uid, TXILiveRoomDefine.TXILiveRoomAudioFrame audioFrame) {
                    return true;
                }
            });
        }

        // Set only after the whole setup, so startRecord can run again once stopRecord has cleared
        // it.
        mPlayStatus = 1;
        /*
        通知统计系统
         */
        mediaLogsValOfPush.sdkVersion = OneSecWrapper.instance().getOneSec().getSDKVersionStr();
        mediaLogsReporters.mediaLogs2("startRecord");
        MediaConfigsForIJK.getInstance().setIgoreSaine(MediaConfigsForIJK.getInstance().isDisableAnsTx()? 1 : 0);
        mediaLogsReporters.mediaLogs2("mrCoreParameters", MediaConfigsForIJK.getInstance().isDisableAnsTx());
    }


    @Override
    public void resetCodec(MomoSurfaceRender momoSurfaceRender, MRRecordParameters mrcoreparameters) {
        DebugLog.pf(TAG, "");
        // Null parameters keep the old mParameters after the base class reset. Otherwise the
        // bitrate and video switch are pushed to the engine and the EGL context is taken from the
        // new renderer.
        super.resetCodec(momoSurfaceRender, mrcoreparameters);
        this.momoSurfaceRender = momoSurfaceRender;
        if (mrcoreparameters == null)
            return;
        mParameters = (LinkMicParameters) mrcoreparameters;
        setVideoBitrate();
        if (momoSurfaceRender != null)
            mEGLContext = momoSurfaceRender.getEGLContext();

        PipelineLog.getInstance().e(LOG_TAG, "videoWidth:" + mrCoreParameters.videoWidth + ","
                + "videoHeight:" + mrCoreParameters.videoHeight + ","
                + "visualWidth:" + mrCoreParameters.visualWidth + ","
                + "visualHeight:" + mrCoreParameters.visualHeight + ","
                + "encodeWidth:" + mrCoreParameters.encodeWidth + ","
                + "encodeHeight:" + mrCoreParameters.encodeHeight + ","
                + "videoBitrate:" + mrCoreParameters.videoBitrate + ","
                + "audioBitrate:" + mrCoreParameters.audioBitrate + ","
                + "videoFPS:" + mrCoreParameters.videoFPS + ","
                + "codecFPS:" + mrCoreParameters.mCodecRate + ","
                + "mergeCanvasWidth:" + ((LinkMicParameters) mrCoreParameters).mergeCanvaWidth + ","
                + "mergeCanvasHeight:" + ((LinkMicParameters) mrCoreParameters).mergeCanvaHeight + ","
                + "codecFPS:" + mrCoreParameters.mCodecRate + ","
                + "isHard:" + mrCoreParameters.mType);
    }

    private pcmDataAvailableCallback mRecordPcmDataCallback;
    public void setRecordPcmDataCallback(pcmDataAvailableCallback callback) {
        mRecordPcmDataCallback = callback;
    }

    public boolean playEffect(int soundId, String filePath,
                              int loopCount,
                              double pitch, double pan, boolean publish, double gain) {
            if (OneSecWrapper.instance().getOneSec() != null) {
                // The engine's flags are inverted from publish, and looping is requested only when
                // loopCount is -1. Pitch, pan and gain are not passed on, and the result is always
                // true.
                OneSecWrapper.instance().getOneSec().playEffectWithId(soundId, filePath, !publish, loopCount == -1);
            }
        return true;
    }

    public void stopEffect(int soundId) {
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().stopEffectWithId(soundId);
        }
    }

    public void setEffectsVolume(double gain) {
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().setEffectsVolume(gain);
        }
    }

    public void setVolumeOfEffects(int soundId, double gain) {
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().setVolumeOfEffect(soundId, gain);
        }
    }

    public void forwardDownlinkAudio(ArrayList<Long> addMixerArray, boolean enabled)
    {
        // Enabling with a null list changes nothing. A list builds an audio-only local mix of
        // exactly those users. Disabling clears the local mix.
        if (enabled) {
            TXILiveRoomDefine.TXILiveRoomLocalMixConfig localmixConfig = new TXILiveRoomDefine.TXILiveRoomLocalMixConfig();
            if(addMixerArray != null) {
               for (long userId:addMixerArray) {
                   TXILiveRoomDefine.TXILiveRoomLocalMixUser mixUser = new TXILiveRoomDefine.TXILiveRoomLocalMixUser();
                   mixUser.userId = userId;
                   localmixConfig.mixUsers.add(mixUser);
               }
               localmixConfig.onlyMixAudio = true;
               OneSecWrapper.instance().getOneSec().setLocalMixConfig(localmixConfig);
           }
        } else {
           OneSecWrapper.instance().getOneSec().clearLocalMixConfig();
        }
    }

    public void stopAllEffects() {
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().stopAllEffect();
        }
    }

    public void startSurroundMusicEx(String musicURL, boolean loop, boolean enablePublish, int startPos) {
        // Returns while mIsStartMusic is set. Otherwise the music listener gets status 1 before
        // playback is requested.
        if (mIsStartMusic) { // 重进不产生新的回调
            return;
        }
        setSurroundMusicStatus(null, 1, 0);
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().playMusicWithUrl(musicURL, loop, startPos);
        }
    }

    public int setEnableSpeakerphone(boolean enabled) {
        // The choice is kept even without an engine, and startRecord applies it again right after
        // creating one. The return value is always 1.
        mSpeakerphoneEnable = enabled;
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().setAudioMode(mSpeakerphoneEnable ? 0 : 1); // 1 听筒输出，0 扬声器输出
        }
        return 1;
    }

    public void muteLocalAudioStreamForEx(boolean mute) {
        // Both mute methods record the flag and set the log field, but this one calls the engine's
        // setMute instead of muteLocalAudio.
        mMuteLocalAudio = mute;
        mediaLogsValOfPush.audioMute = (mute == true) ? 1 : 0;
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().setMute(mute);
        }
    }

    public void muteLocalAudioStream(boolean mute) {
        mMuteLocalAudio = mute;
        mediaLogsValOfPush.audioMute = (mute == true) ? 1 : 0;
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().muteLocalAudio(mute);
        }
    }

    public void muteSingerAudioStream(boolean mute) {
        DebugLog.e("zk", "--ktv,muteSingerAudioStream:" + mMuteSingerAudio+"-->"+mute);
        // Read only in onRecordAudioFrame, where it silences the copy given to the PCM callback
        // and the mixer.
        mMuteSingerAudio = mute;
    }

    public void muteRemoteAudioStream(long uid, boolean mute) {
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().muteRemoteAudio(uid, mute);
        }
    }

    public void muteAllRemoteAudioStream(boolean mute) {
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().muteAllRemoteAudio(mute);
        }
    }

    public void muteLocalVideoStream(boolean mute) {
        mMuteLocalVideo = mute;
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().muteLocalVideo(mute);
        }
    }

    public void muteRemoteVideoStream(long uid, boolean mute) {
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().muteRemoteVideo(uid, mute);
        }
    }

    public void muteAllRemoteVideoStream(boolean mute) {
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().muteAllRemoteVideoStream(mute);
        }
    }

    @Override
    public void stopCodec() {
        // Stops only the base class, without the teardown that stopRecord does here.
        super.stopRecord();
    }

    @Override
    public void stopConf() {
        DebugLog.pf(TAG, "");
        stopRecord();
    }

    @Override
    public void stopRecord() {
        DebugLog.pf(TAG, "");
        mediaLogsReporters.mediaLogs2("stopRecord");
        PipelineLog.getInstance().e(LOG_TAG, "TXPushFilter stopRecord");
        // The SEI timer is cancelled first so that it cannot call sendMessageEx while the engine
        // is being destroyed.
        if(mUdpSeiTimer != null) {
            mUdpSeiTimer.cancel();
            mUdpSeiTimer = null;
        }

        mStartPush = false;
        mPlayStatus = 0;

        // The stop report follows the role stored in the log record.
        super.stopRecord();
        if (mediaLogsValOfPush.clientRole == CLIENT_ROLE_BROADCASTER)
            pushStop_v3();
        else
            pullStop_v3();

        if(mFakeFrameThread != null) {
            // quit waits for the thread to end, so no fake frame is written after this point.
            mFakeFrameThread.quit();
            mFakeFrameThread = null;
        }
        stopSurroundMusic();
        if (mUIHandler != null) {
            if (mPauseMonitorR != null)
                mUIHandler.removeCallbacks(mPauseMonitorR);
        }

        // The engine is released before the audio queue and mixer are dropped.
        release();

        if (mAudioQueue != null) {
            mAudioQueue.clearSurroundFrames();
            mAudioQueue = null;
        }

        if (mMixAudioWrap != null) {
            ((ExtAudioWrapper) mMixAudioWrap).setAudioRecorderBuffSize(2048, mParameters.audioRecoderSampleRate, mParameters.audioRecoderChannelConfig, "Momo");
            mMixAudioWrap.setOnSurroundMusicStatusListener(null);
            mMixAudioWrap.setOnWiredHeadsetStatusListener(null);
            mMixAudioWrap.setOnFrameAvailabelCallback(null);

            mMixAudioWrap = null;
        }

        super.stopMediaLogsUpload();

        MemAndCpuStatistics.getInstance().stop();

        if (memberInfoMap != null && !memberInfoMap.isEmpty()) {
            DebugLog.d(TAG, "stopRecord memberInfoMap " + memberInfoMap.size());
            memberInfoMap.clear();
        }
        if (memberSurfaceMap != null && !memberSurfaceMap.isEmpty()) {
            memberSurfaceMap.clear();
        }
        if (memberStatisticsMap != null && !memberStatisticsMap.isEmpty()) {
            memberStatisticsMap.clear();
        }

        state = MomoCodec.MomoCodecState.STOP;
        // Member maps are cleared and the state set to STOP before TX_STOP is posted.
        mPostEvent.postEventFromNative(MomoEvent.TX_STOP, 0, 0, this);
        // Clearing the url makes configLiveTransCoding start the CDN push again on the next
        // session.
        mRtmpUrl = "";
        PipelineLog.getInstance().e(TAG, "stopRecordOK!!!!!!!!!!!!!!!!!!!!");
    }


    private long mSendTick;
    private boolean mAgnoreMonitor = false;
    @Override
    public void newTextureReady(int textureId, GLTextureOutputRenderer glTextureOutputRenderer, boolean flag) {
        DebugLog.e("zk", "newTextureReady");
        // Stores the texture and sends it to the engine in the same call.
        texture_in = textureId;
        rendFrameBufferToCodec();
    }

    @Override
    public void rendFrameBufferToCodec() {
        // The EGL context is taken from the renderer lazily if it was missing at start.
        if (mEGLContext == null) {
            if (momoSurfaceRender != null) {
                mEGLContext = momoSurfaceRender.getEGLContext();
            }
        }

        // Nothing is sent, counted or announced while the texture is 0 or local video is muted.
        if (texture_in != 0 && !mMuteLocalVideo) {
            synchronized (mJoinChannalObj) {
                if(OneSecWrapper.instance().getOneSec() != null)  {
                    // The texture is always sent with rotation 180, and in landscape UDP mode its
                    // width and height are swapped.
                    if (mParameters.isLandMode && mParameters.isUdpLink() == 1) {
                        OneSecWrapper.instance().getOneSec().sendCustomVideoTexture((int) texture_in, mParameters.encodeHeight, mParameters.encodeWidth, 180, mEGLContext);
                    } else {
                        OneSecWrapper.instance().getOneSec().sendCustomVideoTexture((int) texture_in, mParameters.encodeWidth, mParameters.encodeHeight, 180, mEGLContext);
                    }
                }
            }
              mLocalCaptureCount += 1;
              // Publishing is announced from the 30th frame, or from the first frame while SEI is
              // ignored. mSendTick records when that first happened.
              if(mLocalCaptureCount >= 30 || mIsAgnoreSET) {
                  notifyPublished();
                  if(mSendTick <= 0){
                      mSendTick = System.currentTimeMillis();
                  }
              }

            // The published event after 4 x 30 = 120 frames also needs mHavaPublish, which
            // startRecord resets.
            if (!bStartPublised && mHavaPublish && mLocalCaptureCount >= 30 * 4) {
                PipelineLog.getInstance().e(LOG_TAG, "TX 推流成功 TX_RTMP_PUBLISHED");
                bStartPublised = true;
                mPostEvent.postEventFromNative(MomoEvent.TX_RTMP_PUBLISHED, 0, 0, this);
            }

            // Otherwise the published event is posted 5 seconds after mSendTick as a fallback, and
            // only once per session.
            if(!bStartPublised && mSendTick > 0 && (System.currentTimeMillis() - mSendTick) > 1000 * 5){
                bStartPublised = true;//容错处理，五秒后仍未回调，则认为推流成功
                mPostEvent.postEventFromNative(MomoEvent.TX_RTMP_PUBLISHED, 0, 0, this);
            }
        }
    }

    @Override
    public void clearSei() {
        synchronized (mJoinChannalObj) {
            mMergeSei = null;
        }
    }

    @Override
    public void setSei(String sei) {
        DebugLog.e("zk", "setSei" + mMergeSei);
        synchronized (mJoinChannalObj) {
            // Skips an SEI equal to the stored one while the canvas and video sizes still match
            // the last layout. A new size lets the same SEI through so the layout is rebuilt.
            if (mSei != null && mSei.compareTo(sei) == 0 && mrCoreParameters != null  //新帧与原有帧相同，跳过
                    && mrCoreParameters.mergeCanvaWidth  == mLastCanvaWidth
                    && mrCoreParameters.mergeCanvaHeight == mLastCanvaHeight
                    && mrCoreParameters.videoWidth  == mLastVideoWidth
                    && mrCoreParameters.videoHeight == mLastVideoHeight) {
                return;
            }

            mSei = sei;
            // A stored merge SEI takes priority for the layout, and the plain SEI is kept for the
            // timer and extra mix information.
            if (!TextUtils.isEmpty(mMergeSei))
                setJsonForPostion(mMergeSei);
            else
                setJsonForPostion(mSei);
        }
    }

    @Override
    public void setSei(String mergeSei, String sei) {
        synchronized (mJoinChannalObj) {
            mSei = sei;
            mMergeSei = mergeSei;

            if (TextUtils.isEmpty(mMergeSei)) {
                setJsonForPostion(mSei);
                sendMessageEx(mSei);
            } else {
                setJsonForPostion(mMergeSei);
                sendMessageEx(mMergeSei);
            }
        }
    }

    @Override
    public void setMergeSei(String mergeSei) {
        DebugLog.e("zk", "setMergeSei");
        synchronized (mJoinChannalObj) {
            mMergeSei = mergeSei;
            setJsonForPostion(mMergeSei);
        }
    }

    public void addMRtcRealLayloutHandler(MRtcRealLayoutNotifyHander hander) {
        mRealLayoutNotifyHander = hander;
    }

    private void notifyRealLayloutChange(final byte[] layout, final byte[] sei) {
        // The local uid is read now, and the listener receives the layout, the SEI bytes, type 3
        // and that uid on the main thread.
        final long mid = mParameters.mUid;
        if(mRealLayoutNotifyHander != null) {
            if(mUIHandler != null) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRealLayoutNotifyHander.OnRealLayoutChange(layout, sei, 3, mid);
                    }
                });
            }
        }

    }

    public void enableAudio(boolean enabled) {
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().enableAudio(enabled);
        }
    }

    public void enableVideo(boolean enabled) {
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().enableVideo(enabled);
        }
    }

    @Override
    public void enableAudioVolumeIndication(int interval, int smooth) {
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().setAudioVolumeIndication(interval);
        }
    }

    @Override
    public void ignoreWriterSEI(boolean enabled) {
        mIsAgnoreSET = enabled;
    }

    public void ignoreMonitor(boolean enabled) {
        mAgnoreMonitor = enabled;
    }

private void notifyPublished() {
        // onIsPublishing holds a timestamp after the first call, so TX_PUBLISHING is posted only
        // while it is 0.
        if (mediaLogsValOfPush.onIsPublishing == 0) {
            PipelineLog.getInstance().e(LOG_TAG, "TX_PUBLISHING");
            mPostEvent.postEventFromNative(MomoEvent.TX_PUBLISHING, 0, 0, this);
            mediaLogsValOfPush.onIsPublishing = System.currentTimeMillis();
        }
    }

    ////////////////////////////////////////////////////////////
    //
    // audio track fake frame
    //
    ////////////////////////////////////////////////////////////

    @Override
    public boolean writeFakeFrame(ByteBuffer data) {
        // Fake frames go through writeSoftEncodeData, which only reads the clock, so nothing
        // reaches the engine from here.
        writeSoftEncodeData(data);
        return true;
    }

    @Override
    public void writeSoftEncodeData(ByteBuffer data) {
        long current = System.currentTimeMillis();
    }

    @Override
    public void writeExternEncodeData(ByteBuffer data) {
    }


    ////////////////////////////////////////////////////////////////////////////////////////
    ////IAudioCodecInput

    @Override
    public void startAudioRecord() {
        // Opens the gate checked in onRecordAudioFrame; stopAudioRecord closes it again.
        mAudioRecordStart = true;
    }

    @Override
    public void stopAudioRecord() {
        mAudioRecordStart = false;
    }

    @Override
    public void setOnFrameAvailabelCallback(AudioFrameAvailabelCallback frameAvailabelCallback) {
        mAudioCallback = frameAvailabelCallback;
    }

    @Override
    public boolean getIsStart() {
        return mAudioRecordStart;
    }

    @Override
    public void writeAudioSample(SavedFrames audioFrame) {
        return;
    }

    @Override
    public void onFpsInfoChange(MomoSurfaceRender momoSurfaceRender, int fps_in, int render_costTime, int codec_costTime, int fps_out) {
        // Keeps the renderer's output rate and costs for the render and codec cost getters.
        fps = fps_out;
        renderUse = render_costTime;
        codecUse = codec_costTime;
    }

    public void pauseSurroundMusic() {
        DebugLog.pf(TAG, "");
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().pauseBGM();
        }
    }

    public void resumeSurroundMusic() {
        DebugLog.pf(TAG, "");
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().resumeBGM();
        }
    }

    public void startSurroundMusic(String path) {
        DebugLog.pf(TAG, "" + path);
        PipelineLog.getInstance().e(LOG_TAG, "startSurroundMusic");
        if (mIsStartMusic) { // 重进不产生新的回调
            return;
        }
        setSurroundMusicStatus(null, 1, 0);
        if (OneSecWrapper.instance().getOneSec() != null) {
            // Unlike startSurroundMusicEx, this method never loops and always starts at position
            // 1.
            OneSecWrapper.instance().getOneSec().playMusicWithUrl(path, false, 1); // loop != true
        }
    }

    public void stopSurroundMusic() {
        DebugLog.pf(TAG, "");
        PipelineLog.getInstance().e(LOG_TAG, "stopSurroundMusic:");
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().stopMusic();
        }
    }

    public long getSurroundMusicPos() {
        DebugLog.pf(TAG, "");
        if (OneSecWrapper.instance().getOneSec() != null) {
            return OneSecWrapper.instance().getOneSec().getMusicPos();
        }

        return 0;
    }

    public void setSurroundMusicPos(int value) {
        DebugLog.pf(TAG, "" + value);//目前没值
    }

    public long getSurroundMusicDuration() {
        if (OneSecWrapper.instance().getOneSec() != null) {
            return OneSecWrapper.instance().getOneSec().getMusicDuration();
        }

        return 0;
    }

    public float getMasterAudioLevel() {
        return mMasterAudioLevel;
    }

    public void setMasterAudioLevel(float level) {
        // Negative levels become 0. The engine gets the caller's level, while the stored and
        // logged value is 1.3 times that, for example 0.5 gives 0.65. onRoomEntered sends the
        // stored value.
        if (level <= 0) level = 0.0f;
        mMasterAudioLevel = 1.3f * level;

        mediaLogsValOfPush.masterAudioLevel = mMasterAudioLevel;
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().setMasterAudioLevel(level);
        }
    }

    public float getSlaveAudioLevel() {
        return mSlaveAudioLevel;
    }

    public void setSlaveAudioLevel(float level) {
        // Negative levels become 0, and the stored value, 0.8 times the input, goes to the engine.
        // For example 0.5 gives 0.4. onRecordAudioFrame applies the same value.
        mSlaveAudioLevel = (level > 0) ? level : 0.0f;
        mSlaveAudioLevel = 0.8f * mSlaveAudioLevel;
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().setSlaveAudioLevel(mSlaveAudioLevel);
        }
    }

    public void pauseRecording() {
        DebugLog.pf(TAG, "");
        mediaLogsReporters.mediaLogs2("pauseRecording");
        PipelineLog.getInstance().e(LOG_TAG, "pauseRecording");
        // Mutes both directions, then replaces any pending monitor with a new one, so repeated
        // pauses restart the 30-second window instead of stacking.
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().muteAllRemoteAudio(true);
            OneSecWrapper.instance().getOneSec().muteLocalAudio(true);
        }

        if (mUIHandler != null && mPauseMonitorR != null) {
            mUIHandler.removeCallbacks(mPauseMonitorR);
        }
        // 暂停超过30秒：主播退出房间并报错，非主播通知下线
        mPauseMonitorR = new Runnable() {
            @Override
            public void run() {
                if(mParameters.isHost) {
                    if (OneSecWrapper.instance().getOneSec() != null) {
                        OneSecWrapper.instance().getOneSec().quitRoom();
                    }
                    mPostEvent.postEventFromNative(MomoEvent.TX_ERROR_NETWORK, 201, 0, TxPushFilter.this);
                    NotifyError(201);
                } else {
                    if(mRtcHandler != null){
                        mRtcHandler.onUserOffline(getUserID(), 0);
                    }
                }
            }
        };

        if (mUIHandler != null && mPauseMonitorR != null) {
            mUIHandler.postDelayed(mPauseMonitorR, 30 * 1000);
        }
    }

    public void resumeRecording() {
        DebugLog.pf(TAG, "");
        mediaLogsReporters.mediaLogs2("resumeRecording");
        PipelineLog.getInstance().e(LOG_TAG, "resumeRecording");
        // Unmutes both directions and cancels the pause timeout.
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().muteAllRemoteAudio(false);
            OneSecWrapper.instance().getOneSec().muteLocalAudio(false);
        }
        if (mUIHandler != null) {
            mUIHandler.removeCallbacks(mPauseMonitorR);
        }
    }
    //音频
    @Override
    public long getAudioFrameCapture() {
        // Counts 1024 per recorded frame, for example 300 frames give 307200.
        return mPcmNumsk * 1024;
    }

    @Override
    public long getAudioCacheSize() {
        return 0;
    }

    @Override
    public int getAudioBitRate() {
        return (int) mediaLogsValOfPush.audioBitrate;
    }

    @Override
    public long getAudioEncoderSize() {
        return mAudioEncodeSize;
    }

    @Override
    public long getAudioFrameCache() {
        return 0;
    }

    @Override
    public long getAudioPacketCache() {
        return mAudioUpCacheFrames;
    }

    //视频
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
        return mStartPush ? 0 : 0;
    }

    @Override
    public int getVideoFreezeCount() {
        // Chooses between the local and remote freeze count by mStartPush.
        return mStartPush ? getLocalVideoFreezeCount() : getRemoteVideoFreezeCount();
    }

    @Override
    public void setWatcher(IMomoPipelineWatcher watcher) {
        mWatcher = watcher;
    }

    @Override
    public Surface codecSurface() {
        return null;
    }

    public boolean getCodecSupport() {
        return true;
    }

    @Override
    public long getConnectTime() {
        return 0;
    }

    @Override
    public int getCodecType() {
        return 3;
    }

    @Override
    public MediaBaseCodecFilter getFilter() {
        return this;
    }

    @Override
    public long getFirstAuidoPacketTime() {
        return 0;
    }

    @Override
    public long getFirstSendPacketTime() {
        return 0;
    }

    @Override
    public long getFirstVideoPacketTime() {
        return 0;
    }

    @Override
    public long getIntValByOption(int opt, int category, Object obj) {
        return 0;
    }

    @Override
    public String getStrValByOption(int opt, int category, Object obj) {
        return "";
    }

    @Override
    public long getVideoPts() {
        return 0;
    }

    @Override
    public long getRtmpSendSize() {
        return 0;
    }

    @Override
    public String getPushPath() {
        if(!TextUtils.isEmpty(mediaLogsValOfPush.pushUrl)) {
            return mediaLogsValOfPush.pushUrl;
        } else {
            return "";
        }
    }

    @Override
    public long getWriteByte() {
        return mTxbytes;
    }

    @Override
    public String getServerIpAddr() {
        return "0.0.0.0";
    }

    @Override
    public long getAverageSendBitRateB() {
        // Adds the last requested or reported video bitrate to the audio bitrate from the latest
        // onStatus.
        return  mVideoBitrate + (long)mediaLogsValOfPush.audioBitrate;
    }

    @Override
    public int getVideoBitRate() {
        return (int) mediaLogsValOfPush.videoBitrate;
    }

    @Override
    public long getTxbytes() {
        return mTxbytes;
    }

    @Override
    public long getRxbytes() {
        return mRxbytes;
    }

    @Override
    public int getReConnectTimes() {
        return reConnectTimes;
    }

    @Override
    public long getAcodecSendSize() {
        return 0;
    }

    @Override
    public long getVcodecSendSize() {
        return 0;
    }

    @Override
    public long getVideoCacheSize() {
        return 0;
    }

    @Override
    public long getVideoCacheDuration() {
        return mVideoCacheDuration;
    }

    @Override
    public long getPacketCacheDuration() {
        // Sum of the video and audio cache durations from the local status entry.
        return mVideoCacheDuration + mAudioCacheDuration;
    }

    @Override
    public long getVideoEncoderPackets() {
        return 0;
    }

    @Override
    public long getVideoEncoderSize() {
        return mVideoEncodeSize;
    }

    @Override
    public long getVideoPacketCache() {
        return 0;
    }

    @Override
    public long getVideoFrameCapture() {
        return MediaStatisticModel.getInstance().getCaptureFrame();
    }

    @Override
    public int getVideoWidth() {
        // Reports 0 when no video is sent, so the push logs show no video size.
        return isAudioOnly || mIsAgnoreSET ? 0 : mrCoreParameters.encodeWidth;
    }

    @Override
    public int getVideoHight() {
        return isAudioOnly || mIsAgnoreSET ? 0 : mrCoreParameters.encodeHeight;
    }

    @Override
    public void onDebugLog(String info) {
    }

    @Override
    public void onRoomVideoQosChanged(String roomId,int qosType,int qosValue){
        // 暂未实现
    }

    @Override
    public int getMergeCanvasWidth(){
        // The merge canvas is used only when its width is positive, and the height method checks
        // that same width. Otherwise the encode size is returned.
        return mParameters.mergeCanvaWidth > 0 ? (int)mParameters.mergeCanvaWidth : (int)mParameters.encodeWidth;
    }
    @Override
    public int getMergeCanvasHight(){
        return mParameters.mergeCanvaWidth > 0 ? (int)mParameters.mergeCanvaHeight : (int)mParameters.encodeHeight;
    }
    public void setVideoMixerBitrate(int bitrate, int framerate, int gop, int videonum) {
        // Converts bits per second to kbps, for example 1200000 to 1200. Frame rate, GOP and count
        // are ignored.
        mVideoMixerBitratekbps = bitrate/1000;
    }

    public void setRoomType(int type) {
        mRoomType = type;
    }

    public void setRoomMode(int mode) {
        mRoomMode = mode;
    }

    public void setBusinessType(int type) {
        mediaLogsReporters.mediaLogs2("setBusinessType", type);
        mediaLogsValOfPush.businessType = type;
    }

    public void setAvFlag(int avFlag) {
        mediaLogsValOfPush.avFlag = avFlag;
    }

    @Override
    public int getAvFlag() {
        return (int) mediaLogsValOfPush.avFlag;
    }

    public void setRoomMode(int mode, boolean isDoubeStream) {
        mRoomMode = mode;
    }

    @Override
    public int getRoomType() {
        return mRoomType;
    }

    @Override
    public int getReceiveSize() {
        return (int)mReceiveSize;
    }

    @Override
    public int getVReceiveSize() {
        return (int)mReceiveVideoSize;
    }

    @Override
    public int getAReceiveSize() {
        return (int)mReceiveAudioSize;
    }

    private String getAudioVideoStatics() {
        StringBuilder builder = new StringBuilder();
        // Produces "[" plus every member's info joined by commas plus "]". With no members the
        // result is "[(0)]".
        builder.append("[");
        //本地
        if (mEnableExternStreamMode) {
            int width = mrCoreParameters.ExternEncodeWidth;
            int height = mrCoreParameters.ExternEncodeHeight;
            int rate = mrCoreParameters.externvideoBitrate;
        }

        int numofs = 0;//远端多个流一起上报

        for (Map.Entry<Long, MemberStatistics> statisticsEntry : memberStatisticsMap.entrySet()) {
            MemberStatistics statistics = statisticsEntry.getValue();

            if (numofs != 0)
                builder.append(",");
            builder.append(statistics.getInfo());

            ++numofs;
        }

        if (numofs == 0)
            builder.append("(").append(numofs).append(")");
        builder.append("]");
        return builder.toString();
    }

    @Override
    public String getIsHost(){
        // Returns "S" only for a known non-host, so missing parameters count as the host "M".
        return (mParameters != null && !mParameters.isHost) ? "S":"M" ;
    }

    @Override
    public boolean isCameraCodec() {
        return mIsAttachedMode;
    }

    /**
     * 通知伴奏状态监听者
     * @param src
     * @param status 1--开始，2---结束
     * @param error
     */
    private void setSurroundMusicStatus(Object src, int status, int error) {
        // Without a mixer wrapper, status changes reach no listener.
        if (mMixAudioWrap == null) {
            return;
        }
        AudioInput.OnSurroundMusicStatusListener listener = ((ExtAudioWrapper) mMixAudioWrap).getOnSurroundMusicStatusListener();
        if (listener != null) {
            listener.OnSurroundMusicStatus(src, status, error);
        }
    }

    public void setForceChangeAudioRouter(boolean enabled, boolean outPhone) {
        if (OneSecWrapper.instance().getOneSec() != null) {
            // The volume type is 1 when outPhone is false and 0 when it is true; enabled is
            // ignored.
            OneSecWrapper.instance().getOneSec().setVolumeType(!outPhone ? 1 : 0);
        }
    }

    public void adjustPlaybackSignalVolume(int volume) {
        if (OneSecWrapper.instance().getOneSec() != null) {
            // Scales 0 to 100 into 0.0 to 1.0 and caps the result at 1.0, for example 150 becomes
            // 1.0 and 50 becomes 0.5.
            float fVolume = (float)volume * 1.0f /100;
            fVolume = fVolume > 1.0f ? 1.0f : fVolume;
            OneSecWrapper.instance().getOneSec().setPlaybackVolume(fVolume);
        }
    }

    public void setAudioMixingPitch(int pitch) {
        if (OneSecWrapper.instance().getOneSec() != null) {
            OneSecWrapper.instance().getOneSec().setMusicPitch(pitch);
        }
        DebugLog.pf(TAG, "" + pitch);
    }

    public void setVideoMixerBackgroundImgUrl(String url) {
        DebugLog.pf(TAG, "setVideoMixerBackgroundImgUrl:" + url);

        if (OneSecWrapper.instance().getOneSec() != null) {
            TXILiveRoomDefine.TXILiveRoomTranscodingConfig config = OneSecWrapper.instance().getOneSec().getTranscondingConfig();
            // The url is always stored on the config. It is pushed only after the room was
            // entered; otherwise the next setMixTranscodingConfig call carries it.
            config.backgroundPicUrl = url;

            if (mediaLogsValOfPush.onEnterRoomSucced) {
                OneSecWrapper.instance().getOneSec().setMixTranscodingConfig(config);
            }
        }
    }

    public void addMRtcReceiveSeiHandler(MRtcReceiveSeiHandler handler) {
        mReceiveSeiHandler = handler;
    }

    public void setRtcHandlerAdapter(RtcEventHandlerAdapter handler) {
        mRtcHandlerAdapter = handler;
    }

    @Override
    public void onKickOut(String reason, long errcode) {
        mediaLogsReporters.mediaLogs2("onKickOut", reason, errcode);

        if(mRtcHandlerAdapter != null) {
            mRtcHandlerAdapter.onKickOut(reason, errcode);
        }

    }

    public void setAudioExpandBlockThreshold(int count) {
        // Has no effect until the engine exists.
        OneSec one = OneSecWrapper.instance().getOneSec();
        if(one != null) {
            one.setAudioExpandBlockThreshold(count);
        }
    }

    public void setAudioExpandCountPerBlock(int count) {
        OneSec one = OneSecWrapper.instance().getOneSec();
        if(one != null) {
            one.setAudioExpandCountPerBlock(count);
        }
    }

    @Override
    public void JoinRoom(String channel, int localUserID) {
    }

    @Override
    public void LeaveRoom() {

    }

    /**
     * Returns null while there is no engine.
     */
    public TXILiveRoomDefine.TXILiveRoomAVStatistic getAVStatistic() {

        OneSec one = OneSecWrapper.instance().getOneSec();
        if(one != null) {
            return one.getAVStatistic();
        }

        return null;
    }
    @Override
    public void prepareRecord(MRRecordParameters parameters){

    }
    @Override
    public long getAVDiff(){
        return  0;
    }

    @Override
    public void startRecordWithNotJoinRoom(MRRecordParameters mCoreParameters,EGLContext eglContext){

    }
    @Override
    public void stopRecordWithNotLeaveRoom(){

    }

    public void registerAudioFrameObserver(boolean bRegister){
        
    }

    public int setMomoParms(int type,String value) {
        return 0;
    }

    public void setReconnectTimeoutSeconds(int timeInSeconds) {

    }

    public void adjustRemoteUserVolumeScale(long rid, float scale) {

    }

    public void setEncryptionMode(String encryptionMode){

    }
    
    public void setEncryptionSecret(String encryptionSecret){

    }
    
    public void pauseEffect(int soundId){

    }
    
    public void resumeEffect(int soundId){

    }

    public void setNsStatus(boolean enabled, int mode) {

    }

    public void setVoicebackwardsEnable(boolean enabled) {

    }
    public void  setEngineParameters(String param){
        
    }

    /**
     * Writes one fake frame about every 66 ms (about 15 per second) until quit is called or the
     * thread is interrupted.
     */
    private class SoftFakeFrameThread extends Thread {
        private volatile boolean shouldQuit = false;

        public SoftFakeFrameThread(String threadName) {
            super(threadName);
        }

        public void quit() {
            // Sets the flag and then waits for the loop to end. If the waiting caller is
            // interrupted, it interrupts this thread instead.
            shouldQuit = true;
            PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE","SoftCodecThread quit");
            try {
                join();
            } catch (InterruptedException e) {
                this.interrupt();
            }
        }

        @Override
        public void run() {
            while (!Thread.interrupted() && !shouldQuit) {
                try{
                    sleep(66);
                } catch(InterruptedException ex) {
                    ex.printStackTrace();
                }
                // The shared fake frame is allocated once at one and a half bytes per pixel of the
                // encode size, for example 640 x 360 gives 345600 bytes, and reused by every later
                // write.
                if(H264FakePacket.fakeYUVFrame == null) {
                    H264FakePacket.fakeYUVFrame = new byte[mParameters.encodeWidth*mParameters.encodeHeight*3/2];
                }
                writeFakeFrame(ByteBuffer.wrap(H264FakePacket.fakeYUVFrame));
            }
        }
    }

}
