package com.dorviria.piplineext.codec;
import android.media.MediaFormat;
import android.util.Log;

import androidx.collection.LongSparseArray;

import com.core.glcore.video.VideoChannelListener;
import com.talvetra.mediacore.audio.AudioVolumeWeight;
import com.talvetra.mediacore.coninf.MRtcAudioHandlerEx;
import com.talvetra.mediacore.coninf.MRtcClientRoleChangedHandler;
import com.talvetra.mediacore.coninf.MRtcPusherHandler;
import com.talvetra.mediacore.coninf.MRtcSurroundMusicHander;
import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.logger.IMediaLogger;
import com.dorviria.pipline.MomoProcessingPipeline;
import com.dorviria.pipline.codec.MediaCodecFilter;
import com.dorviria.pipline.logger.PipelineLog;
import com.dorviria.pipline.meidautil.MuxerWrapper;
import com.dorviria.pipline.meidautil.PipelineConcurrentHashMap;
import com.dorviria.piplineext.MLocalRtcStats;
import com.dorviria.piplineext.MRemoteRtcStats;
import com.dorviria.piplineext.MRtcAnchorStatusHander;
import com.dorviria.piplineext.MRtcLocalRemoteUpdataHandle;
import com.dorviria.piplineext.MRtcVideoLoss;
import com.dorviria.piplineext.MRtcVideoLossUpdataHandle;
import com.dorviria.piplineext.config.LinkMicParameters;
import com.wushuangtech.api.EnterConfApi;
import com.wushuangtech.api.EnterConfApiCallback;
import com.wushuangtech.api.ExternalVideoModuleCallback;
import com.wushuangtech.audiocore.AudioFileMixCallback;
import com.wushuangtech.audiocore.ExternalAudioProcessCallback;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class WeilaPushFilter extends MediaCodecFilter implements
        AudioFileMixCallback,
        MuxerWrapper, EnterConfApiCallback,
        ExternalAudioProcessCallback,
        ExternalVideoModuleCallback,
        IAudioCodecInput, IMediaLogger, MomoProcessingPipeline.OnFPSRateListener {

    private boolean mEnableVideo = true;//是否启动视频
    private boolean mEnableAudio = true;//是否启动音频
    private int mAudioProfile = 0;

    private PipelineConcurrentHashMap mDeviceInfoMap = new PipelineConcurrentHashMap<>();
    private MomoEventHandler.IMomoPostEvent mPostEvent;

    private LinkMicParameters mParameters;

    public VideoChannelListener mVideoChannellistener = null;

    private MRtcSurroundMusicHander mRtcSurroundMusicHander = null;//环绕声音处理

    private MRemoteRtcStats mMRemoteRtcStats = new MRemoteRtcStats();
    private MLocalRtcStats mMLocalRtcStats = new MLocalRtcStats();

    private MRtcLocalRemoteUpdataHandle mRtcLRemoteStatsUpdataHandle;
    private MRtcVideoLossUpdataHandle mRtcLVideoLossUpdataHandle;//派发视频丢包情况

    private MRtcClientRoleChangedHandler mMRtcClientRoleChangedHandler;
    private MRtcAudioHandlerEx mRtcAudioHandlerEx;
    private MRtcPusherHandler mRtcPusherHandler;//推流回调

    /**
     * volatile so that the latest position written by the playout callback is visible to other
     * threads.
     */
    private volatile int mMuxFilepos = 0;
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
        mediaLogsReporters.mediaLogs2("reportMediaServerIp",mediaLogsValOfPush.clientRole,mediaLogsValOfPush.onEnterRoomSucced);

        if(serverip != null){
            mediaLogsValOfPush.serverIp =serverip;
        }
        // Pushing starts only when the client role is 1 and the room has already been entered.
        if(mediaLogsValOfPush.clientRole ==1
                &&mediaLogsValOfPush.onEnterRoomSucced ){
            pushStart_v3();
        }
    }


    private boolean enableVideoUseRtpRtcp = false;
    private boolean enableAudioUseRtpRtcp = false;
    @Override
    public void reportUseRtpRtcp(boolean audioUseRtpRtcp, boolean videoUseRtpRtcp) {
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
                // The cast keeps only the low 32 bits of the id, so ids outside the int range come
                // out changed.
                audioVolumeWeight.uid = (int) userid;
                // A muted local user reports 0 instead of the captured level. mParameters must
                // already be set when this runs.
                if (getMuteStatus() && userid == mParameters.mUid) {        //如果本地静音了发送本地静音后的声音大小
                    audioVolumeWeight.volume = 0;
                }else{
                    // Multiplying by 1.0f makes the division a float one. For example, level 9
                    // gives 1.0 and level 3 gives about 0.33.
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
        // Milliseconds elapsed since innerStartTime.
        mediaLogsValOfPush.audioRenderTime=System.currentTimeMillis() -mediaLogsValOfPush.innerStartTime;
        //连接第一路流后如果是观众的话就去拉流
        if (mediaLogsValOfPush.clientRole != 1) {
            pullStart_v3();
        }
    }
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

    public void setVideoMixerBitrate(int bitRate, int width, int height, int frame) {
        // The caller passes bits per second, and the integer division truncates to kbps. For
        // example, 750500 gives 750, which is also the default.
        mVideoMixerBitratekbps = bitRate / 1000;
        EnterConfApi.getInstance().setVideoMixerParams(mVideoMixerBitratekbps, width, height, frame);
    }

    /**
     * 设置当前用户推流时，可以关闭视频采集
     *
     * @param enabled false 表示不采集视频, true 表示采集视频
     */
    public void enableVideo(boolean enabled) {
        mEnableVideo = enabled;
        // The SDK call takes the mute flag, which is the opposite of enabled.
        EnterConfApi.getInstance().muteLocalVideo(!enabled);
    }

    /**
     * 设置当前用户推流时，可以关闭音频采集
     *
     * @param enabled false 表示不采集音频, true 表示采集音频
     */
    public void enableAudio(boolean enabled) {
        mEnableAudio = enabled;
        EnterConfApi.getInstance().enableAudio(enabled);
    }

    /**
     * 设置房间为 24 小时模式
     *
     * @param enable true 表示开启 24 小时模式, false 表示禁止 24 小时模式
     */
    private boolean mRoom24hMode = false;

    public void setRoom24hMode(boolean enable) {
        mRoom24hMode = enable;
    }

    /**
     * 设置房间模式
     *
     * @param mode EnterConfApi.RoomMode 的序号, 取值 0 到 3
     */
    private int mRoomMode = 0;

    public void setRoomMode(int mode) {
        // Only ordinals 0 to 3 are accepted. Any other value is ignored without notice.
        if (mode >= 0 && mode <= 3) {
            Log.e("weila", "setRoomMode: mode=" + mode);
            mRoomMode = mode;
            EnterConfApi.getInstance().setRoomMode(EnterConfApi.RoomMode.values()[(mode)]);
        }
    }

    MRtcAnchorStatusHander mAnchorStatusHanderhandler = null;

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
        Log.e("weila", "setRoomMode: mode=" + mode + ";useServerAudioMixer=" + isUseAudioMixer);
        mRoomMode = mode;
        // Unlike the single-argument overload, mode is not checked here. A value outside the
        // RoomMode ordinals throws ArrayIndexOutOfBoundsException.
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
        return processMediaTrack(format, t);
    }

    @Override
    public boolean isStarting() {
        return mIsRunning;
    }

    //是否SDK内部编码
    private boolean mIsAttachedMode = false;
    @Override
    public void writeSoftEncodeData(final ByteBuffer byteBuffer) {
        // Soft-encoded data goes on to the parent only under simulators or when the SDK is not
        // encoding internally. Otherwise the buffer is dropped here.
        if (mParameters.isRunSimulators || !mIsAttachedMode) {
            super.writeSoftEncodeData(byteBuffer);
        }
    }
    //用来派发开始推流事件的状态
    private void notifyPublished() {
        // onIsPublishing holds the time of the first publish event, and 0 means none was posted
        // yet, so event 8196 is posted only once until the field is reset. mPostEvent must be set
        // before this runs.
        if(mediaLogsValOfPush.onIsPublishing==0){
            mPostEvent.postEventFromNativeMomoCodec(8196, 0, 0, this);
            mediaLogsValOfPush.onIsPublishing=System.currentTimeMillis();
        }
    }

    //==============================角色相关

    private int mUserRole = 1;
    private int mClientRole = 1;
    private int mOldClientRole = 1;

    public void setRole(int role) {
        mClientRole = role;
        mediaLogsReporters.mediaLogs2("setRole", role);
    }

    /**
     * Does nothing unless the role really changes, and always returns 0. Client role 1 maps to
     * user role 1 for the host and 2 for anyone else; every other client role maps to user role 3.
     */
    public int changeRole(int role) {
        mediaLogsReporters.mediaLogs2("changeRole", role);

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
            // Keep the previous role before overwriting it, so onUserRoleChanged can report the
            // change as old to new.
            mOldClientRole = mClientRole;
            mClientRole = role;
            mediaLogsValOfPush.clientRole = mClientRole;
            // Client role 2 stops pushing before it starts pulling. Every other role stops pulling
            // and then pushes, so the two never run at once here.
            if (mediaLogsValOfPush.clientRole == 2) {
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
            // The old role comes from the last changeRole call, not from this callback, and the
            // callback's uid is not compared with the local user.
            mMRtcClientRoleChangedHandler.onClientRoleChanged(mOldClientRole, role);
        }
    }

    /**
     * 返回本地用户当前视频状态的统计结果。
     */
    @Override
    public void onReportLocalVideoStats(EnterConfApiCallback.GSVideoStats localstats) {
        if (mRtcLRemoteStatsUpdataHandle != null && localstats != null) {
            PipelineLog.getInstance().v("WeilaPushFilter", "onReportLocalVideoStats: bitrate=" + localstats.bitrate + ";fps=" + localstats.fps);

            // The same local stats object is reused for every report.
            mMLocalRtcStats.sentBitrate = localstats.bitrate;
            mMLocalRtcStats.sentFrameRate = localstats.fps;
            mRtcLRemoteStatsUpdataHandle.onLocalRtcStats(mMLocalRtcStats);
        }
    }

    @Override
    public void onReportLocalVideoLossRate(float lossrate) {
        if (mRtcLVideoLossUpdataHandle != null) {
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
        if (remoteStatses == null || remoteStatses.size() <= 0) {
            return;
        }
        if (mRtcLRemoteStatsUpdataHandle == null) {
            return;
        }
        // The same mMRemoteRtcStats object is passed for every user and overwritten on the next
        // pass, so a handler must copy any values it keeps.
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

        // The room id is also passed again in text form as the third argument.
        EnterConfApi.getInstance().unlinkOtherAnchor(anchor_id, rid, "" + rid);
    }


    private boolean mEnableExternStreamMode =false;
    public void enableDualStreamMode(boolean enable){
        mEnableExternStreamMode =enable;
    }
    public void requestExpectStream(int streamtype,int videotype ) {
        // The source defaults to the stream type as text and is replaced by the device-info entry
        // stored under that same key, if there is one.
        String source="";
        source =""+streamtype;


        if(mDeviceInfoMap!=null&&mDeviceInfoMap.containsKey(""+streamtype)){
            source = (String)mDeviceInfoMap.get(""+streamtype);
        }
        PipelineLog.getInstance().e("WeilaPushFilter","requestExpectStream: id="+streamtype+"; index="+videotype);

        // Type 0 switches to the device video and any other type switches to the dual stream. The
        // current stream is closed before the other one is opened.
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
     this.mAudioProfile=profile;
      // The reported bitrate is derived from the profile on the client side.
      mediaLogsValOfPush.audioBitrateSetByUser=getAudioBitrate(mAudioProfile);
     PipelineLog.getInstance().e("newAudio","setAudioProfile:mAudioProfile="+mAudioProfile);
     EnterConfApi.getInstance().setAudioQualityProfile(profile);
    }

    /**
     * Profiles 0 and 1 give 32000, 2 and 3 give 48000, 4 gives 96000 and 5 gives 192000. Any other
     * profile falls back to the configured mParameters.audioBitrate.
     */
    private int getAudioBitrate(int mAudioProfile) {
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
        // The later checks override the earlier ones: audio only gives 1, video only 2, both 3,
        // neither 0.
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
       return getSomethingByType(what,extra);
    }

    public void updateRtmpUrl(String rtmpUrl){

        mediaLogsReporters.mediaLogs2("updateRtmpUrl",rtmpUrl);

       // A null URL is logged but changes nothing else. pushUrl is left as it was, so pushRestart
       // receives both the new and the old address.
       if(rtmpUrl!=null) {
           EnterConfApi.getInstance().updateRtmpUrl(rtmpUrl);
           mediaLogsValOfPush.newUrl =rtmpUrl;

           mediaLogsReporters.pushRestart( mediaLogsValOfPush.newUrl ,mediaLogsValOfPush.pushUrl);


           if(mRtcPusherHandler!=null){
               mRtcPusherHandler.onPushChangeStreamUrl(rtmpUrl);
           }
           // The stream-change event is posted after the pusher handler is told, and only when an
           // event sink is set.
           if( mPostEvent!=null){ mPostEvent.postEventFromNative(12308 ,
                   0, 0, this); }
       }


    }
    public void setReconnectTimeoutSeconds(int timeout){
        EnterConfApi.getInstance().setReconnectTimeoutSeconds(timeout);
    }
}
