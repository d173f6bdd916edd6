package com.dorviria.piplineext.codec;

import android.content.Context;
import android.media.AudioManager;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.LongSparseArray;

import com.talvetra.baseutil.DebugLog;
import com.talvetra.baseutil.SavedFrames;
import com.talvetra.mediacore.coninf.MRtcEventHandler;
import com.talvetra.mediacore.coninf.MRtcExitRoomHandler;
import com.talvetra.medialog.MediaConfigsForIJK;
import com.talvetra.medialog.MemAndCpuStatistics;
import com.talvetra.medialog.MemberInfomations;
import com.talvetra.medialog.MemberStatistics;
import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.logger.IMediaLogger;
import com.dorviria.pipline.MomoProcessingPipeline;
import com.dorviria.pipline.codec.MediaBaseCodecFilter;
import com.dorviria.pipline.codec.MediaCodecFilter;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.logger.PipelineLog;
import com.dorviria.pipline.meidautil.AudioQueueThread;
import com.dorviria.pipline.meidautil.MuxerWrapper;
import com.dorviria.pipline.meidautil.PipelineConcurrentHashMap;
import com.dorviria.piplineext.config.LinkMicParameters;
import com.dorviria.piplinemomoext.input.audio.ExtAudioWrapper;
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

/**
 * Link-mic pusher that sends media through the EnterConfApi room instead of its own muxer. It
 * serves as its own MuxerWrapper and codec input, and most of those overrides return fixed values
 * (0, true, false or null) rather than live figures.
 */
public class WeilaPushFilter extends MediaCodecFilter implements EnterConfApiCallback,
        ExternalAudioProcessCallback, ExternalVideoModuleCallback , AudioFileMixCallback , MuxerWrapper , IAudioCodecInput,
        MomoProcessingPipeline.OnFPSRateListener,IMediaLogger{

    private static final String TAG = "WeilaPushFilter";
    private AudioQueueThread mAudioQueue;
    private int[] encoderSize = new int[2];
    private String mChannelKey = "";
    private int mAudioProfile = 0;

    private PipelineConcurrentHashMap<Long, MemberStatistics> memberStatisticsMap = new PipelineConcurrentHashMap<>();
    private PipelineConcurrentHashMap<Long, MemberInfomations> memberInfoMap = new PipelineConcurrentHashMap<>();


    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private MRtcEventHandler mRtcHandler;

    /**
     * Defaults until startRecordWithNotJoinRoom overwrites them with the codec rate and video
     * bitrate.
     */
    private int maxFps = 15;
    private int maxBitrate = 500000;

    private boolean mPhoneOffHook = false;

    private Object objectUserValumeMap = new Object();
    private int mAudioVolumeIndicationInterval = 0;

    /**
     * Guards mMonitorHandler/mMonitorTread and mAudioIndicatorHT/mAudioIndicatorTh. The indicator
     * handler takes this same lock before re-posting, so it cannot schedule onto a handler that
     * stop has just cleared.
     */
    private Object object = new Object();

    /**
     * Guards mMixAudioWrap while it is restored and detached during stop.
     */
    private Object mMixAudioWrapLock= new Object();

    private MomoEventHandler.IMomoPostEvent mPostEvent;
    private LinkMicParameters mParameters;

    @Override
    public void startRecordWithNotJoinRoom(MRRecordParameters parameters, EGLContext context) {
        // Calling this again while running does nothing; the first configuration stays.
        if (mIsRunning) {
            return;
        }
        // Only LinkMicParameters is accepted. Any other type throws before statistics or logging
        // start.
        if (!(parameters instanceof LinkMicParameters)) {
            throw new InvalidParameterException("Parameters error");
        }
        MemAndCpuStatistics.getInstance().start();
        this.mediaLogsValOfPush.clientRole = mClientRole;
        // Client role 1 publishes as confMaster when getIsHost() is "M", otherwise as confSlaver.
        // Every other role publishes as confAudience.
        if(this.mediaLogsValOfPush.clientRole == 1){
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
        // Overwritten again at the end of the room thread, so the final value is the time that
        // thread finished.
        this.mediaLogsValOfPush.innerStartTime = System.currentTimeMillis();


        mParameters = (LinkMicParameters) parameters;
        this.mrCoreParameters = parameters;
        PipelineLog.getInstance().e(TAG, "WeilaPushFilter startRecord");
        PipelineLog.getInstance().e(TAG, "mid" + mParameters.mMid + "WeilaSessionId"
                + mParameters.mWeilaSessionId + "isHost" + mParameters.isHost + "rtmp" + mParameters.mRtmpPath
                + "videoWidth:" + mrCoreParameters.videoWidth + ",videoHeight:" + mrCoreParameters.videoHeight
                + ",visualWidth:" + mrCoreParameters.visualWidth + ",visualHeight:" + mrCoreParameters.visualHeight
                + ",encodeWidth:" + mrCoreParameters.encodeWidth + ",encodeHeight:" + mrCoreParameters.encodeHeight
                + ",videoBitrate:" + mrCoreParameters.videoBitrate + ",audioBitrate:" + mrCoreParameters.audioBitrate
                + ",videoFPS:" + mrCoreParameters.videoFPS + ",codecFPS:" + mrCoreParameters.mCodecRate
                + ",isHard:" + mrCoreParameters.mType);

        // Maps roles for enterRoom: client role 1 with host gives user role 1, client role 1
        // without host gives 2, and any other client role gives 3.
        if(mClientRole == 1){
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

        // Mixer and audio-quality setup runs on its own thread, so this method returns without
        // waiting for it.
        Thread avRoomThread = new Thread(new Runnable() {
            @Override
            public void run() {

                if(mParameters.isHost)
                {
                    // Hosts with an audio profile of 4 or more get 192 instead of 128 at 44100 Hz
                    // stereo. Non-hosts skip the mixer call.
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

        // Equivalent to !(isRunSimulators && isAudioOnly). The codec starts everywhere except an
        // audio-only run on a simulator.
        if ((!mParameters.isRunSimulators )|| (mParameters.isRunSimulators&&(!isAudioOnly))) {
            super.startRecord(mrCoreParameters, context);
        }

        // Read from mrCoreParameters, which now holds the parameters passed in.
        maxFps = mrCoreParameters.mCodecRate;
        maxBitrate = mrCoreParameters.videoBitrate;

        this.mediaLogsReporters.mediaLogs2("startRecordWithNotJoinRoom");

        // Writes 1 when isDisableAnsVila() is true and 0 otherwise.
        MediaConfigsForIJK.getInstance().setIgoreSaine(MediaConfigsForIJK.getInstance().isDisableAnsVila()?1:0);
        this.mediaLogsReporters.mediaLogs2("mrCoreParameters",MediaConfigsForIJK.getInstance().isDisableAnsVila());

    }

    /**
     * Enters the room with the user role chosen at start. channelID must parse as a long; for
     * example "12a" returns silently, with no error event and isLeaveRoom left unchanged.
     */
    @Override
    public void JoinRoom(String channelID, int channelType){
        this.mediaLogsReporters.mediaLogs2("JoinRoom", channelID, channelType);

        long channelNumber;
        try {
            channelNumber = Long.parseLong(channelID);
        } catch (NumberFormatException ne) {
            return;
        }

        boolean enterRm_rt = EnterConfApi.getInstance().enterRoom(mChannelKey, mParameters.mMid,
                channelNumber, mUserRole, mParameters.mRtmpPath);
        // Error 8448 with -1 is posted and onPusherError is called only when mPostEvent is set.
        // Without it, a failed enter reports nothing here.
        if(!enterRm_rt)
        {
            if(mPostEvent != null){

                this.mediaLogsReporters.mediaLogs2("JoinRoom","error,-1");

                mPostEvent.postEventFromNativeMomoCodec(8448, -1, 0, this);
                onPusherError(8448, -1);
            }
        }

        // Cleared even when enterRoom failed, so a later LeaveRoom still logs the push stop.
        isLeaveRoom = false;
    }

    /**
     * Tears down the conference while the room itself is left to LeaveRoom. The byte total is read
     * before teardown so it covers the whole session.
     */
    private void stopConfWithNotLeaveRoom() {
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
            // Listeners are detached before the reference is dropped, so the wrapper stops calling
            // back into this filter.
            if(mMixAudioWrap != null) {
                mMixAudioWrap.setOnSurroundMusicStatusListener(null);
                mMixAudioWrap.setOnWiredHeadsetStatusListener(null);
                mMixAudioWrap.setOnFrameAvailabelCallback(null);
                mMixAudioWrap = null;
            }
        }

        adjustPlaybackSignalVolume(100);

        EnterConfApi.getInstance().setForceChangeAudioRouter(false, false);
        // The callback is cleared before notifyUIWithoutLeaveRoom and teardown run.
        EnterConfApi.getInstance().setEnterConfApiCallback(null);

        notifyUIWithoutLeaveRoom();

        EnterConfApi.getInstance().teardown();

        super.stopMediaLogsUpload();
        MemAndCpuStatistics.getInstance().stop();

        if (mAudioQueue != null) {
            mAudioQueue.clearSurroundFrames();
        }

        unregisterListener();

        try {
            // The handler threads are quit and nulled under the same lock the volume handler
            // checks before re-posting. Exceptions here are swallowed so the map cleanup below
            // still runs.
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

    /**
     * The codec stops before conference teardown; the room is not exited.
     */
    @Override
    public void stopRecordWithNotLeaveRoom() {
        this.mediaLogsReporters.mediaLogs2("stopRecordWithNotLeaveRoom");
        PipelineLog.getInstance().e(TAG, "stopRecord=======>");
        stopCodec();
        stopConfWithNotLeaveRoom();
    }

    /**
     * Byte totals and logPushStop run once per JoinRoom through isLeaveRoom. stopSurroundMusic and
     * exitRoom run on every call.
     */
    @Override
    public void LeaveRoom(){
        this.mediaLogsReporters.mediaLogs2("leaveRoom");
        if(!isLeaveRoom) {
            mediaLogsValOfPush.sendsize = ExternalAudioModule.getInstance().getTotalSendBytes()+ ExternalVideoModule.getInstance().getTotalSendBytes();
            isLeaveRoom = true;
            logPushStop();
        }
        stopSurroundMusic();
        EnterConfApi.getInstance().exitRoom();
    }

    @Override
    public void onReportAudioLevelAll(LongSparseArray<EnterConfApi.AudioLevel> audioLevelSparseArray) {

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

    /**
     * Marks the codec stopped and reports this user offline on the main thread. Event 8193 follows
     * 500 ms later, after which the player is cleared.
     */
    private void notifyUIWithoutLeaveRoom() {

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

        mPostEvent.postEventFromNativeMomoCodecDelay(8193, 0, 0, this, 500);

        PipelineLog.getInstance().d(TAG, getClass().getSimpleName() + " onExitRoom ");
        clearPlayer();
    }

    public void addExitRoomHandler(MRtcExitRoomHandler handler) {
        this.mRtcExitRoomHandler = handler;
    }

    private MRtcExitRoomHandler mRtcExitRoomHandler;

    public void setRtcHandlerAdapter(RtcEventHandlerAdapter rtcHandlerAdapter) {
        this.mRtcHandlerAdapter = rtcHandlerAdapter;
    }
    private RtcEventHandlerAdapter mRtcHandlerAdapter;

    private void registerListener(Context context) {

    }

    private void unregisterListener() {

    }

    /**
     * Restores audio routing after a phone call. Ringing or off-hook sets mPhoneOffHook. Idle
     * reroutes only if that flag was set and then clears it, so an idle state without an earlier
     * call changes nothing.
     */
    class OnePhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            PipelineLog.getInstance().e(TAG, "onCallStateChanged:电话号码:" + incomingNumber + ";" + mPhoneOffHook);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    PipelineLog.getInstance().d(TAG, "onCallStateChanged:电话挂断:" + incomingNumber + ";" + mPhoneOffHook);
                    if (mPhoneOffHook) {
                        // after a call ends, route audio back to headset or speaker
                        AudioManager audiomanager;
                        audiomanager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

                        boolean isBluA2dp = audiomanager.isBluetoothA2dpOn();
                        boolean isBluSoc = audiomanager.isBluetoothScoOn();
                        boolean isEireedHead = audiomanager.isWiredHeadsetOn();

                        PipelineLog.getInstance().d(TAG, "onCallStateChanged:isBluA2dp" + isBluA2dp + ";isBluSoc:" + isBluSoc + ";isEireedHead:" + isEireedHead);

                        // A connected headset turns the speakerphone off; otherwise playback goes
                        // back to the speaker.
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

    private HandlerThread mMonitorTread = null;
    private Handler mMonitorHandler = null;

    private HandlerThread mAudioIndicatorTh = null;
    private Handler mAudioIndicatorHT = null;
    /**
     * Handles message 100 by reporting volume levels. It then re-posts itself every
     * mAudioVolumeIndicationInterval ms, but only while muted or with client role 2; otherwise the
     * cycle ends after this report.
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
                        if (null != mAudioIndicatorHT && (getMuteStatus() || mClientRole == 2)) {
                            // Pending copies are removed before the new one is sent, so at most
                            // one indication is queued.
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

    /**
     * The filter is its own muxer, so writes from the base codec land in the overrides below.
     */
    @Override
    public MuxerWrapper generateMuxerWrapper() {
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

    /**
     * Always reports capturing, whatever the state.
     */
    @Override
    public boolean isCapturing() {
        return true;
    }

    @Override
    public void logPushStart() {

    }

    @Override
    public boolean writeAudioExtradata(ByteBuffer header, long curts) {
        // Extradata and fake frames are accepted and dropped; returning true keeps the caller
        // going.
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
        // Soft audio samples are refused, unlike the extradata writes above.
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

    /**
     * Defaults to client role 1, which startRecordWithNotJoinRoom treats as a publisher.
     */
    private int mClientRole = 1;
    private int mUserRole = 1;
	@Override
    public void requestDualIFrame() {

    }

    private boolean mEnableExternStreamMode = false;

    public void setAudioMixingPitch(int pitch) {

    }

    @Override
    public void OnRemoteAndLocalMixPCMData(byte[] localAudioBuf, int bufSize, int sampleRate, int channels, boolean muted) {

    }

    /**
     * True between LeaveRoom and the next JoinRoom. It stops LeaveRoom from logging and recording
     * send totals twice.
     */
    private boolean isLeaveRoom = false;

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
