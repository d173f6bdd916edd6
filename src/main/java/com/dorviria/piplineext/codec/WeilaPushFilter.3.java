package com.dorviria.piplineext.codec;

import android.media.MediaCodec;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import com.talvetra.baseutil.DebugLog;
import com.talvetra.mediacore.coninf.MRtcAudioHandler;
import com.talvetra.mediacore.coninf.MRtcAudioHandlerEx;
import com.talvetra.mediacore.coninf.MRtcChannelHandler;
import com.talvetra.mediacore.coninf.MRtcConnectHandler;
import com.talvetra.mediacore.coninf.MRtcPusherHandler;
import com.talvetra.mediacore.coninf.MRtcRealLayoutNotifyHander;
import com.talvetra.mediacore.coninf.MRtcReceiveSeiHandler;
import com.talvetra.mediacore.coninf.MRtcSurroundMusicHander;
import com.talvetra.mediacore.coninf.MRtcTokenWillExpireHander;
import com.talvetra.medialog.MediaConfigsForIJK;
import com.talvetra.medialog.MemAndCpuStatistics;
import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.logger.IMediaLogger;
import com.dorviria.pipline.MomoProcessingPipeline;
import com.dorviria.pipline.codec.MediaCodecFilter;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.logger.PipelineLog;
import com.dorviria.pipline.meidautil.AudioQueueThread;
import com.dorviria.pipline.meidautil.MuxerWrapper;
import com.dorviria.piplineext.MRtcVideoLossUpdataHandle;
import com.dorviria.piplineext.config.LinkMicParameters;
import com.wushuangtech.api.EnterConfApi;
import com.wushuangtech.api.EnterConfApiCallback;
import com.wushuangtech.api.ExternalVideoModule;
import com.wushuangtech.api.ExternalVideoModuleCallback;
import com.wushuangtech.audiocore.AudioFileMixCallback;
import com.wushuangtech.audiocore.ExternalAudioProcessCallback;
import com.wushuangtech.audiocore.MyAudioApi;

import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A MediaCodecFilter that acts as the muxer. It passes encoded video frames to
 * ExternalVideoModule, enters the room through EnterConfApi, and relays SEI and layout changes to
 * registered handlers.
 */
public class WeilaPushFilter extends MediaCodecFilter
        implements MuxerWrapper, EnterConfApiCallback, ExternalAudioProcessCallback, ExternalVideoModuleCallback, IAudioCodecInput,AudioFileMixCallback, IMediaLogger,
        MomoProcessingPipeline.OnFPSRateListener
{
    private AudioQueueThread mAudioQueue;

    private int mSendTotalByte;

    private int mPostTextureNub;

    /**
     * Index 0 holds the encode width and index 1 the encode height.
     */
    private int[] encoderSize = new int[2];

    private String mChannelKey = "";

    private int mAudioProfile = 0;

    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private int maxFps = 15;

    private int maxBitrate = 500000;
    private boolean mIsAgnoreSET = false;
    private Object object = new Object();
    private int frame2 = 0;

    private MRtcSurroundMusicHander mRtcSurroundMusicHander = null;

    private long preIDRTimeStampsMs = 0;
    private long durationOfGopMs = 0;//ms级，相邻两个关键帧时间戳的间隔大小。表示有多少毫秒

    private int mUserRole=1;

    private int mClientRole= 1;

    private String mMergeSei = null;

    private String mOrigSei = null;

    private boolean mEnableExternStreamMode=false;

    MRtcReceiveSeiHandler mReceiveSeiHandler = null;

    MRtcRealLayoutNotifyHander mRealLayoutNotifyHander = null;


    @Override
    public void startRecord(final MRRecordParameters parameters, EGLContext context) {

        // Calls made while already running are ignored.
        if (mIsRunning) {
            return;
        }

        // Only LinkMicParameters are accepted; any other type throws.
        if (!(parameters instanceof LinkMicParameters)) {
            throw new InvalidParameterException("Parameters error");
        }

        MemAndCpuStatistics.getInstance().start();
        mediaLogsValOfPush.clientRole = mClientRole;
        if (mediaLogsValOfPush.clientRole == 1) {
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

        mParameters = (LinkMicParameters) parameters;

         mrCoreParameters = parameters;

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

        // Client role 1 maps to user role 1 for the host and 2 otherwise. Every other client role
        // maps to 3. The result is passed to enterRoom.
        if (mClientRole == 1) {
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

        // Audio mixer setup and room entry run on their own thread so startRecord returns at once.
        // An enterRoom failure is reported as 8448, both as an event and through onPusherError,
        // but only when mPostEvent is set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mParameters.isHost) {
                    // Only the host sets mixer parameters. Both choices use 44100 Hz and 2
                    // channels. An audio profile of 4 or more uses 192 instead of 128.
                    if (mAudioProfile >= 4) { //高音质
                        EnterConfApi.getInstance().setAudioMixerParams(192, 44100, 2);
                    } else {
                        EnterConfApi.getInstance().setAudioMixerParams(128, 44100, 2);
                    }
                }

                // This only switches high-quality parameters on; nothing here switches them off.
                if(1 == MediaConfigsForIJK.getInstance().getEnableAudioHighQuality() ||
                        (MediaConfigsForIJK.getInstance().getEnableWeilaAudioMediaHeadSet())) {
                    setAudioHighQualityParameters(true);  //设置为高音质
                }

                // Reset here so the start time counts from the room-entry attempt rather than from
                // startRecord.
                mediaLogsValOfPush.innerStartTime = System.currentTimeMillis();

                if (!EnterConfApi.getInstance().enterRoom(mChannelKey, mParameters.mMid, mParameters.mWeilaSessionId,
                        mUserRole,
                        mParameters.mRtmpPath)) {
                    if (mPostEvent != null) {
                        mPostEvent.postEventFromNativeMomoCodec(8448, -1, 0, WeilaPushFilter.this);
                        WeilaPushFilter.this.onPusherError(8448, -1);
                    }
                }
            }
        },getClass().getName()+"live-media-EnterRoomThread").start();


        // The base encoder start is skipped only when the simulator runs in audio-only mode.
        if (!mParameters.isRunSimulators || (mParameters.isRunSimulators && !isAudioOnly)) {
            super.startRecord(mrCoreParameters, context);
        }

        maxFps = mrCoreParameters.mCodecRate;
        maxBitrate =mrCoreParameters.videoBitrate;

        mediaLogsReporters.mediaLogs2("startRecord");
        MediaConfigsForIJK.getInstance().setIgoreSaine(MediaConfigsForIJK.getInstance().isDisableAnsVila() ? 1 : 0);
        mediaLogsReporters.mediaLogs2("mrCoreParameters", MediaConfigsForIJK.getInstance().isDisableAnsVila());

    }

    /**
     * The audio queue is created on the first start and kept for later starts.
     */
    @Override
    public void startMuxing() {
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

         ByteBuffer encodeData1 = byteBuf;

        // When the codec output covers only part of the buffer, the frame is copied from
        // bufferInfo.offset into a fresh heap buffer of exactly bufferInfo.size. Downstream code
        // reads array() from index 0, so the frame must start there.
        if (bufferInfo.size != byteBuf.limit()) {
            byteBuf.position(bufferInfo.offset);

            encodeData1 = ByteBuffer.allocate(bufferInfo.size);
            if (encodeData1 != null)
            {
                encodeData1.clear();
                encodeData1.position(0);

                byteBuf.get(encodeData1.array(), 0, bufferInfo.size);
            }

        }

        // Track 1 is audio and track 2 is video. Any other index is dropped, yet true is still
        // returned.
        switch (mTrackIndex) {
            case 1:
                writeAudioPacket(encodeData1, bufferInfo.size, bufferInfo.flags);
                break;
            case 2:
                // Converts microseconds to milliseconds, e.g. 2500000 µs becomes 2500 ms, for the
                // GOP calculation.
                writeVideoPacket(encodeData1, bufferInfo.size, bufferInfo.flags, bufferInfo.presentationTimeUs / 1000);
                break;
        }
        return true;

    }
    @Override
    public void writeExternSoftVideoSample(ByteBuffer inputBuffer) {
        DebugLog.e("WeilaPushFilter", "writeExternSoftVideoSample:");

        writeSoftVideoSample_i(inputBuffer,1);
    }

    private boolean writeSoftVideoSample_i(ByteBuffer inputBuffer,int index) {
        boolean isKey = isKeyFrame(inputBuffer, inputBuffer.limit());
        ByteBuffer encodeData = decorateSoftVideoBuffer(inputBuffer, inputBuffer.limit(), isKey,index);

        frame2++;

        // The software path notifies only on exactly the 30th frame. frame2 is shared with
        // writeVideoPacket, so frames counted there also move this count.
        if (frame2 == 30) {
            notifyPublished();
        }

        // A buffer that carries SPS is tagged FRAMETYPE_I even when it is not a key frame.
        boolean isIFrame = isSPsFrame(inputBuffer, inputBuffer.limit()) | isKey;

        // In audio-only mode the frame count and the publish notification above still happen. Only
        // the byte counters and the push are skipped.
        if (isAudioOnly) return true;

        mSendTotalByte += encodeData.limit();
        mPostTextureNub++;

        ArrayList listData = new ArrayList<>();
        // Drops the first 4 bytes of the decorated frame. For example, a limit of 1004 gives a
        // 1000-byte array. The backing array is exactly limit - 4 long, so array() can be handed
        // over as is. A limit below 4 makes allocate throw.
        ByteBuffer mybuffer = ByteBuffer.allocate(encodeData.limit() - 4);
        mybuffer.put(encodeData.array(), 4, encodeData.limit() - 4);//去掉前 4 字节
        listData.add(mybuffer.array());

        ExternalVideoModuleCallback.VideoFrameType frameType  = isIFrame ? ExternalVideoModuleCallback.VideoFrameType.FRAMETYPE_I :
                ExternalVideoModuleCallback.VideoFrameType.FRAMETYPE_P;
        DebugLog.e("WeilaPushFilter", "wlwriteVideoPacket:"+frameType+";size:"+mybuffer.limit());

          // Index 0 is the main stream, sent at encodeWidth/encodeHeight, and only it updates the
          // GOP timing. Any other index goes out as the dual stream at the Extern sizes, and only
          // when mEnableExternStreamMode is on.
          if (index == 0){
              PipelineLog.getInstance().e("WeilaPushFilter","writeSoftVideoSample_i index = 0 mid" + mParameters.mMid + "WeilaSessionId:" + "getWidth()" + getWidth() + "getHeight" + getHeight()
                      + ",encodeWidth:" + mrCoreParameters.encodeWidth
                      + ",encodeHeight:" + mrCoreParameters.encodeHeight);

              ExternalVideoModule.getInstance().pushEncodedVideoData(listData,
                    frameType,mrCoreParameters.encodeWidth, mrCoreParameters.encodeHeight);
            if (isIFrame) {
                long nowMs = System.currentTimeMillis();
                // The first key frame only seeds the timestamp. After that the GOP length is
                // updated only when time moves forward: a previous 10000 ms and a current 12000 ms
                // give 2000. This path uses wall-clock time, while the hardware path uses
                // presentation time.
                if (preIDRTimeStampsMs != 0 && nowMs >preIDRTimeStampsMs) {
                    durationOfGopMs = nowMs - preIDRTimeStampsMs;

                }
                preIDRTimeStampsMs = nowMs;
            }
        }else{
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
        DebugLog.e("WeilaPushFilter", "wlwriteAudioPacket:"+size);

    }

    private void writeVideoPacket(ByteBuffer inputBuffer, int size, int flags, long ptsMs) {

        frame2++;
        mediaLogsValOfPush.vEncodeCount++;

        // Publishing is reported once, after 30 video frames, and mStartTick starts the 5-second
        // wait below.
        if (bReportPublishing == false) {
            if (frame2 >= 30) {
                notifyPublished();
                bReportPublishing = true;
                mStartTick = System.currentTimeMillis();

                PipelineLog.getInstance().e("WeilaPushFilter", "微辣 报告 WEILA_PUBLISHING， 业务层应该将微辣推流器生效: ");
            }
        }

        // 5000 ms after the publishing report, event 4104 is posted exactly once.
        // bReportRTMPPublished keeps it from repeating.
        if (bReportPublishing && !bReportRTMPPublished && ((System.currentTimeMillis() - mStartTick) >= 5000)) {
            mPostEvent.postEventFromNativeMomoCodec(4104, 0, 0, WeilaPushFilter.this);

            bReportRTMPPublished = true;

            PipelineLog.getInstance().e("WeilaPushFilter", "微辣 报告 WEILA_RTMP_PUBLISHED，此时微辣已经推流 5 秒钟 业务层应该将IJK推流器停止");
        }

        if (isAudioOnly) return;
        mSendTotalByte += size;

        mPostTextureNub++;

        boolean isIFrame = isKeyFrame(inputBuffer, size);

        ByteBuffer encodeData = decorateVideoBuffer(inputBuffer, size, isIFrame);

        ArrayList listData = new ArrayList<>();
        ByteBuffer mybuffer = ByteBuffer.allocate(encodeData.limit() - 4);
        mybuffer.put(encodeData.array(), 4, encodeData.limit() - 4);//去掉前 4 字节
        listData.add(mybuffer.array());

        ExternalVideoModuleCallback.VideoFrameType frameType  = isIFrame ? ExternalVideoModuleCallback.VideoFrameType.FRAMETYPE_I :
                ExternalVideoModuleCallback.VideoFrameType.FRAMETYPE_P;
        // Sizes are logged every 200 frames only, to keep the log small.
        if (frame2 %200 == 0){
            PipelineLog.getInstance().e("WeilaPushFilter","mid" + mParameters.mMid + "WeilaSessionId:" + "getWidth()" + getWidth() + "getHeight" + getHeight()
                    + ",encodeWidth:" + mrCoreParameters.encodeWidth
                    + ",encodeHeight:" + mrCoreParameters.encodeHeight);
        }
        ExternalVideoModule.getInstance().pushEncodedVideoData(listData,
                frameType,
                mrCoreParameters.encodeWidth, mrCoreParameters.encodeHeight);

        if (isIFrame) {

            // Same GOP rule as the software path, but measured on presentation time in ms, so
            // encoder timing is kept rather than delivery timing.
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

    private MRtcPusherHandler mRtcPusherHandler;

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
    /**
     * The user id is read on the calling thread, and the handler is then run on the main looper.
     */
    private void notifyRealLayloutChange(final byte[] layout, final byte[] sei ) {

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


    /**
     * The raw string is kept in mOrigSei, and every send restamps it through getSei. With no
     * merged SEI, the master string is sent alone and also serves as both layout and SEI in the
     * notification.
     */
    @Override
    public void setSei(String sei) {

        mOrigSei=sei;

        super.setSei(getSei(mOrigSei));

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

    /**
     * mMergeSei is replaced before the strings are built, so this call and later calls to
     * setSei(String) both use the new merged SEI.
     */
    @Override
    public void setSei(String merge,String master) {
        super.setSei(getSei(master));

        mMergeSei = merge;

        String master2   = getSei(seiPlayLoad);
        String self2    = getSei(mMergeSei);

        EnterConfApi.getInstance().setSei(self2,master2);
        ExternalVideoModule.getInstance().insertH264SeiContent(master2.getBytes());
        notifyRealLayloutChange(self2.getBytes(),master2.getBytes());
    }


    /**
     * Returns "" for null or empty input. For valid JSON it sets "ts" to the current
     * getNetAnchorTime() and drops "conf" when mIsAgnoreSET is set. Input that is not valid JSON
     * comes back unchanged. The parameter hides the field of the same name, so the assignment
     * below never changes the field.
     */
    private String getSei(String mMergeSei) {

        if (TextUtils.isEmpty(mMergeSei))
            return "";

        try {
            JSONObject   dataJson = new JSONObject(mMergeSei);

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

    private MRtcChannelHandler mRtcChannelHandler;

    private MRtcAudioHandler mRtcAudioHandler;
    private MRtcAudioHandlerEx mRtcAudioHandlerEx;
    private MRtcTokenWillExpireHander mRtcTokenWillExpireHander;

    private MRtcConnectHandler mMRtcConnectHandler;
    private MRtcVideoLossUpdataHandle mRtcLVideoLossUpdataHandle;

    private MomoEventHandler.IMomoPostEvent mPostEvent;
    private LinkMicParameters mParameters;
    private boolean bReportPublishing = false;
    private boolean bReportRTMPPublished = false;
    private long mStartTick = 0;
}
