package com.dorviria.piplineext.codec;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import com.talvetra.baseutil.DebugLog;
import com.talvetra.mediacore.coninf.MRtcEventHandler;
import com.talvetra.mediacore.coninf.MRtcExitRoomHandler;
import com.talvetra.mediacore.coninf.MRtcPusherHandler;
import com.talvetra.medialog.MediaConfigsForIJK;
import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.logger.IMediaLogger;
import com.dorviria.pipline.MomoProcessingPipeline;
import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.pipline.codec.MediaCodecFilter;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.logger.PipelineLog;
import com.dorviria.pipline.meidautil.MuxerWrapper;
import com.dorviria.pipline.meidautil.PipelineConcurrentHashMap;
import com.dorviria.piplineext.MRtcAudioStats;
import com.dorviria.piplineext.MRtcAudioStatsUpdataHander;
import com.dorviria.piplineext.MRtcLocalRemoteUpdataHandle;
import com.dorviria.piplineext.MRtcStats;
import com.dorviria.piplineext.MRtcStatsUpdataHandle;
import com.dorviria.piplineext.MomoPipelineExt;
import com.dorviria.piplineext.config.LinkMicParameters;
import com.wushuangtech.api.EnterConfApi;
import com.wushuangtech.api.EnterConfApiCallback;
import com.wushuangtech.api.ExternalVideoModuleCallback;
import com.wushuangtech.audiocore.AudioFileMixCallback;
import com.wushuangtech.audiocore.ExternalAudioProcessCallback;
import com.wushuangtech.audiocore.MyAudioApi;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import tv.danmaku.ijk.media.player.IjkConfMediaPlayer;

public class WeilaPushFilter extends MediaCodecFilter implements  AudioFileMixCallback, MuxerWrapper,EnterConfApiCallback, ExternalAudioProcessCallback, ExternalVideoModuleCallback , IAudioCodecInput, IMediaLogger, MomoProcessingPipeline.OnFPSRateListener {

    MomoPipelineExt mPusher;
    private LinkMicParameters mParameters;
    private MRtcEventHandler mRtcHandler;
    private MRtcExitRoomHandler mRtcExitRoomHandler;
    private MRtcLocalRemoteUpdataHandle mRtcLRemoteStatsUpdataHandle;
    private MRtcPusherHandler mRtcPusherHandler;
    private MRtcAudioStatsUpdataHander mRtcAudioStatsUpdataHandle;
    private MRtcStatsUpdataHandle mRtcStatsUpdataHandle;
    private boolean mMuteLocalAudio = false;
    private int mAudioProfile = 0;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private int maxFps = 15;
    private int maxBitrate = 500000;
    private boolean mIsAgnoreSET = false;
    private boolean mAgnoreMonitor = false;
    private int mAudioVolumeIndicationInterval = 0;
    private Handler mAudioIndicatorHT = null;
    private boolean isMixed = false;
    private MRtcStats mMRtcStats = new MRtcStats();
    private MRtcStats mPreRtcStats = new MRtcStats();
    private MRtcAudioStats mMRtcAudioStats = new MRtcAudioStats();
    private PipelineConcurrentHashMap mPlayerMap = new PipelineConcurrentHashMap();
    private MomoEventHandler.IMomoPostEvent mPostEvent;
    private int mSendTotalByte;
    private int[] encoderSize = new int[2];
    private int mPostTextureNub;
    private int mDecoderTextureNub;
    private PipelineConcurrentHashMap mViewMap = new PipelineConcurrentHashMap();
    private boolean mEnableVideo= true;
    private boolean mEnableAudio= true;
    private Object object = new Object();
    private boolean mEnablePcmCallback = true;
    private boolean mIsAttachedMode = false;
    public int mSampleRate = 44100;
    private boolean mHighAudioQuality = false;
    private int mClientRole = 1;
    private String mOrigSei = null;
    private int mRoomMode = 0;
    private int mOldBitrateParms = 0;
    private boolean mMixingKTV = false;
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
        mHighAudioQuality = highQuality;
        // High quality selects audio profile 4, otherwise 3. The logged user bitrate is derived
        // from that profile.
        mAudioProfile = mHighAudioQuality?4:3;
        PipelineLog.getInstance().e("newAudio","setAudioHighQualityParameters:mAudioProfile="+mAudioProfile+",HighQuality="+highQuality);
        mediaLogsValOfPush.audioBitrateSetByUser = getAudioBitrate(mAudioProfile);
        EnterConfApi.getInstance().setAudioQualityProfile(mAudioProfile);
    }
    @Override
    public void enableAudioVolumeIndication(int interval, int smooth) {
        // The interval is stored even when it is zero or negative. A positive interval sets the
        // report interval and, while muted or in role 2, schedules message 100 after that many
        // milliseconds. Pending message 100 is removed first so at most one stays queued.
        this.mAudioVolumeIndicationInterval = interval;
        if(interval > 0 ){
            EnterConfApi.getInstance().setAudioLevelReportInterval(interval);
            if(mAudioVolumeIndicationInterval > 0 && (getMuteStatus() ||  this.mClientRole== 2)){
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
        EnterConfApi.getInstance().mixAndSetSubVideoPos(uid, pos, local, (EnterConfApi.VideoPosRation) null);
    }

    /**
     * Posts 12545 with the error value, moves the codec to WAIT and records the value as the push
     * error code.
     */
    private void postNerworkErrorMessage(int value) {
        mPostEvent.postEventFromNative(12545, value, 0, WeilaPushFilter.this);
        state = MomoCodec.MomoCodecState.WAIT;
        mediaLogsValOfPush.errcode = value;
        onPusherError(12545,value);
    }
    private String getSomethingByType(int type, int subType) {
        String result = null;
        DebugLog.d("DYNAMIC_SCALING", "getSomethingByType " + type + "/" + result);
        return result;
    }
    /**
     * Returns 1 when audio-only or video is disabled, 0 otherwise.
     */
    private int isVideoMute() {
        return (this.isAudioOnly || !mEnableVideo)?1:0;
    }
    @Override
    public void onEnterRoom(final int errNo, int detailErrno) {
        mediaLogsReporters.mediaLogs2("onEnterRoom",errNo,detailErrno);
        PipelineLog.getInstance().e("WeilaPushFilter",getClass().getSimpleName() +"onEnterRoom :errNo:"+errNo);

        MyAudioApi.getInstance(getContext()).enableEarsBack(false);
        if (mClientRole != 1) {
            EnterConfApi.getInstance().applySpeakPermission(false);
            EnterConfApi.getInstance().muteLocalVideo(true);
        }else {
            if (mEnableAudio){
                EnterConfApi.getInstance().applySpeakPermission(true);
            }
        }
        if (errNo == 0) {//拉流成功
            mediaLogsValOfPush.errcode = 0;
            // SEI set before the room was entered is kept in mOrigSei and applied here once entry
            // succeeds.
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
            // The simulator check runs after the mute setup above, so in attached mode it
            // overrides mEnableVideo.
            if (mParameters.isRunSimulators) {
                if (mIsAttachedMode){
                    //模拟器运行,强制关闭视频
                    enableVideo(false);
                }
            }
            // State becomes START before the start-stream and no-reconnect events are posted, so
            // listeners see the codec as started.
            state = MomoCodec.MomoCodecState.START;
            mediaLogsValOfPush.joinDuration = System.currentTimeMillis() - mediaLogsValOfPush.innerStartTime;
            logHasHeadSet();
            mPostEvent.postEventFromNativeMomoCodec(8192, 0, 0, WeilaPushFilter.this);//回调momo,通知startstream
            mPostEvent.postEventFromNative(12306, 0, 0, WeilaPushFilter.this);//回调momo,通知避免重连
            if(isAudioOnly && mRoomMode !=0) {
                notifyPublished();
            }
            //高层合流
            startMix();
            // RTC handler callbacks are delivered on the main looper.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mRtcHandler != null) {
                        mRtcHandler.onJoinChannelSuccess(Long.toString(getSessionID()), getUserID(), 0);
                    }
                }
            });
        } else {
            // The error code is recorded even if recording was already stopped. For example, errNo
            // 2 gives 902.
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
                mPostEvent.postEventFromNativeMomoCodec(8449,errNo,0,WeilaPushFilter.this);
                onPusherError(8449,errNo);
            } else {
                PipelineLog.getInstance().e("WeilaPushFilter",getClass().getSimpleName() +"WEILA_ERROR_SYSTEM"+errNo);
                mPostEvent.postEventFromNativeMomoCodec(8448,errNo,0,WeilaPushFilter.this);
                onPusherError(8448,errNo);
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
    /**
     * Does nothing unless a mix was started. In KTV mixing the record mix keeps running, but
     * isMixed is still cleared, so the next startMix starts both mixes again.
     */
    private void stopMix() {
        if (isMixed) {
            MyAudioApi.getInstance(getContext()).stopPlayMix();
            if(!mMixingKTV){//KTV混音时不停止录制混音
                MyAudioApi.getInstance(getContext()).stopRecordMix();
            }
            isMixed = false;
        }
    }
    private void startMix() {
        // Starts nothing when a mix is already running or PCM callbacks are disabled.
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

    /**
     * Capture and encode share the mPostTextureNub counter.
     */
    @Override
    public int getCaptureFrameCount() {
        return mPostTextureNub;
    }

    @Override
    public int getDecodeFrameCount() {
        return mDecoderTextureNub;
    }

    /**
     * Render and decode share the mDecoderTextureNub counter.
     */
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
        // State is set to STOP before the UI callback and events are posted. The stop-stream event
        // is delayed by 500 ms, and players are released last.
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
        mPostEvent.postEventFromNativeMomoCodecDelay(8193,0,0,WeilaPushFilter.this, 500);//回调momo,通知stopstream
        PipelineLog.getInstance().d("WeilaPushFilter",getClass().getSimpleName() +" onExitRoom ");
        clearPlayer();
    }
    /**
     * Synchronized so that players are released and the maps cleared as one step. Every player is
     * released before the map is emptied.
     */
    synchronized private void clearPlayer(){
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
    /**
     * Half of maxBitrate. For example, 500000 gives 250000.
     */
    @Override
    public int dualMaxBitrate() {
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
            // Direction compares the bitrate in force before this call with the requested one. For
            // example, 800000 to 600000 posts 8197 with 1 (down), and 600000 to 800000 posts it
            // with 0 (up).
            if (mOldBitrateParms > mEncodeWidth) {
                mPostEvent.postEventFromNative(8197, 1, 0, this);
                direction = 1;
            } else {
                mPostEvent.postEventFromNative(8197, 0, 0, this);
                direction = 0; //1,下降，0，上升
            }
            mrCoreParameters.videoBitrate = mEncodeWidth;
            mrCoreParameters.mCodecRate = mCodecRate;
            mPusher.changeMomoPushSizeEx(mrCoreParameters);
            logPushLevelChange(direction);
        }
    }
    @Override
    public void onReportRemoteAudioStats(ArrayList<GSAudioStats> list) {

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

        // Byte counts are reported as deltas since the previous report. For example, a receive
        // total of 5000 after a previous total of 3000 reports rxBytes 2000. The previous totals
        // are updated only while a stats handler is attached.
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
        // maxBitrate follows the videoBitrate of the parameters applied by the reset.
        maxBitrate = params.videoBitrate;
        Log.d("WeilaPushFilter", "resetCodec maxBitrate =" + maxBitrate);
    }
    public  String parseDeviceID(String defaultID,String str){
        try {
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
            // Returns the root "defaultid" attribute, or null when that attribute is absent. The
            // passed default is returned only when parsing fails.
            defaultID = rootElement.attributeValue("defaultid");
            return defaultID;
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return defaultID;
    }
}
