/*
 * Configures and drives a link-mic pusher pipeline that it obtains from a
 * MomoPipelineModuleRegister. Before enterRoom, several setters only record their value in a
 * field. enterRoom fills the register's LinkMicParameters, registers the pusher for the LinkType
 * chosen at construction, replays the recorded flags, handlers and listeners onto it, and starts
 * recording. After that, most setters forward straight to the pipeline and do nothing while it is
 * null. leaveRoom stops recording and releases the empty input that enterRoom registered when
 * video was muted or disabled.
 */
package com.talvetra.momomediaext;

import com.core.glcore.video.VideoChannelListener;
import com.talvetra.mediacore.coninf.MRtcAudioHandler;
import com.talvetra.mediacore.coninf.MRtcChannelHandler;
import com.talvetra.mediacore.coninf.MRtcEventHandler;
import com.talvetra.mediacore.coninf.MRtcPusherHandler;
import com.talvetra.mediacore.coninf.MRtcReceiveSeiHandler;
import com.talvetra.mediacore.coninf.MRtcTokenWillExpireHander;
import com.talvetra.medialog.MediaCfg;
import com.talvetra.medialog.MediaCfgParams;
import com.talvetra.medialog.Utils;
import com.talvetra.momomediaext.utils.MMLiveMediaConfig;
import com.talvetra.momomediaext.utils.MMLiveRoomParams;
import com.talvetra.momomediaext.utils.MMLiveRoomParams.MMLiveClientRole;
import com.talvetra.momomediaext.utils.MMLiveRoomParams.MMLivePushType;
import com.talvetra.momomediaext.utils.MMLiveRoomParams.MMLiveRoomMode;
import com.talvetra.momomediaext.utils.MMLiveTranscoding;
import com.talvetra.momomediaext.utils.MMLiveUserConfig;
import com.dorviria.piplineext.config.LinkMicParameters;
import com.dorviria.pub.MomoPipelineModuleRegister;
import com.dorviria.pub.MomoPipelineModuleRegister.LinkType;
import com.dorviria.pub.momoInterface.input.IEmptyInputPipline;
import com.dorviria.pub.momoInterface.pusher.ILinkMicPusherPipeline;

public class MMLiveRTC {

    private MomoPipelineModuleRegister moduleRegister;
    private ILinkMicPusherPipeline linkMicPusherPipeline;

    private MRtcEventHandler rtcEventHandler;
    private VideoChannelListener videoChannelListener;

    /**
     * Chooses the LinkType in enterRoom; MMLiveTypeConfNONE makes enterRoom return before any
     * pusher is registered, so every pipeline call stays a no-op.
     */
    private MMLivePushType liveRTCType = MMLivePushType.MMLiveTypeConfNONE;


    private MMLiveRoomParams liveRoomParams;
    private MMLiveMediaConfig liveMediaConfig;


    /**
     * These four flags survive until enterRoom, which replays them onto the new pipeline; muted or
     * disabled video at that point also causes an empty input to be registered.
     */
    private boolean enableVideo = true;
    private boolean enableAudio = true;
    private boolean muteLocalVideo = false;
    private boolean muteLocalAudio = false;
    /**
     * enterRoom parses provider and businessType with Integer.valueOf, so these strings must hold
     * decimal integers; the constructor sets them to "0" when no config is passed.
     */
    private MMLiveUserConfig mLiveUserConfig = new MMLiveUserConfig();
    private MMLiveRoomMode mLiveRoomMode = MMLiveRoomMode.MMLIVEROOMMODELIVE;
    /**
     * Handlers are kept so that enterRoom can attach the ones added before the pipeline existed;
     * the audio handler is not attached there and is only used through setAudioOnlyModel.
     */
    private MRtcChannelHandler mRtcChannelHandler = null;
    private MRtcTokenWillExpireHander mRtcTokenWillExpireHander = null;
    private MRtcReceiveSeiHandler mRtcReceiveSeiHandler = null;
    private MRtcPusherHandler mRtcPusherHandler = null;
    private MRtcAudioHandler mRtcAudioHandler = null;

    private IEmptyInputPipline emptyInputPipline;

    public MMLiveRTC(MomoPipelineModuleRegister moduleRegister, MMLiveUserConfig liveUserConfig, MMLivePushType liveRTCType) {
        this.moduleRegister = moduleRegister;
        this.liveRTCType = liveRTCType;
        // A null config keeps the default instance with every id set to "0", which lets the later
        // integer parses succeed.
        if(liveUserConfig != null) {
            mLiveUserConfig = liveUserConfig;
        } else {
            mLiveUserConfig.appid = "0";
            mLiveUserConfig.userid = "0";
            mLiveUserConfig.roomid = "0";
            mLiveUserConfig.provider = "0";
            mLiveUserConfig.businessType = "0";
        }

    }


    public void setRtcListener(MRtcEventHandler eventHandler, VideoChannelListener videoChannelListener) {
        this.rtcEventHandler = eventHandler;
        this.videoChannelListener = videoChannelListener;

        // If the pipeline already exists, the listeners are attached at once; otherwise enterRoom
        // attaches the stored ones after registration.
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.addEventHandler(rtcEventHandler);
            linkMicPusherPipeline.setVideoChannelListener(videoChannelListener);
        }


    }

    public MMLiveMediaConfig getPusherConfig() {
        return liveMediaConfig;
    }

    public void setRoomMode(MMLiveRoomMode mode) {
        // The mode is stored before the null check so that enterRoom can apply it later by calling
        // this method again.
        mLiveRoomMode = mode;
        if(linkMicPusherPipeline != null) {
            // MMLIVEROOMMODECOMMUNICATION maps to 1, and every other mode to 0.
            int roomMode = 0;
            switch (mode) {
                case MMLIVEROOMMODECOMMUNICATION:
                    roomMode = 1;
                    break;
            }
            linkMicPusherPipeline.setRoomMode(roomMode);
        }
    }

    public long getRealTimePushBitRate() {
        if(linkMicPusherPipeline != null) {
            return linkMicPusherPipeline.getRealTimePushBitRate();
        }
        // Reports 0 before enterRoom has created a pipeline, or if registration returned null.
        return 0;
    }

    public void setRoomParams(MMLiveRoomParams params) {
        this.liveRoomParams = params;
    }

    public void adjustRemoteUserVolmue(int id, float volumn) {

    }



    public void setClientRole(MMLiveClientRole role) {
        if(linkMicPusherPipeline != null) {
            // Audience maps to 2 and broadcaster to 1; any other role leaves -1, and then
            // changeRole is skipped. Unlike the mute flags, the role is not stored, and enterRoom
            // takes it from the room params instead.
            int mRole = -1;
            switch (role) {
                case MMLiveRTCClientRoleAudience: {
                    mRole = 2;
                    break;
                }
                case MMLiveRTCClientRoleBroadcaster: {
                    mRole = 1;
                    break;
                }
            }
            if(mRole > 0)
                linkMicPusherPipeline.changeRole(mRole);
        }
    }

    public void updateChannelKey(String key) {
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.updateChannelkey(key);
        }
    }

    public void setLocalAudioMute(boolean enable) {
        // The flag is stored for replay by enterRoom, which calls muteLocalAudioStream rather than
        // the Ex variant used here.
        muteLocalAudio = enable;
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.muteLocalAudioStreamEx(enable);
        }
    }

    public void setLocalVideoMute(boolean enable) {
        muteLocalVideo = enable;
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.muteLocalVideoStream(enable);
        }
    }

    public void setEnableVideo(boolean enable) {
        enableVideo = enable;
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.enableVideo(enable);
            // The AV flag is 1 while video is enabled and 2 otherwise; enterRoom sets it by the
            // same rule.
            if (enableVideo) {
                linkMicPusherPipeline.setAvFlag(1);
            } else {
                linkMicPusherPipeline.setAvFlag(2);
            }
        }
    }

    public void setEnableAudio(boolean enable) {
        enableAudio = enable;
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.enableAudio(enable);
        }
    }

    public void setAllRemoteAudioMute(boolean enable) {
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.muteAllRemoteAudioStream(enable);
        }
    }

    public void setAllRemoteVideoMute(boolean enable) {
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.muteAllRemoteVideoStream(enable);
        }
    }

    public void setRestartWithURL(String url) {

    }

    public void setRemoteAudioStreamMute(int uid, boolean enable) {
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.muteRemoteAudioStream(uid, enable);
        }
    }

    public void setRemoteVideoStreamMute(int uid, boolean enable) {
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.muteRemoteVideoStream(uid, enable);
        }
    }

    public void enableRemoteIO(boolean enable) {
    }

    public void updateConferenceBackgroundImage(String imageUrl) {

    }

    public void setConferencePlaybackSpeakerphone(boolean enable) {
    }



    public void setEnableWebSdkInteroperability(boolean enable) {
    }



    public void setRemoteDualVideo(boolean enable) {
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.enableExternStream(enable);
        }
    }

    public void enterRoom(MMLiveMediaConfig configuration, MMLiveRoomParams roomParams, MMLiveTranscoding transcoding) {
        // Both arguments are kept in fields because later calls read them, for example confId,
        // channelKey and userId below.
        liveMediaConfig = configuration;
        liveRoomParams = roomParams;

        LinkMicParameters linkParams = moduleRegister.getParameters();
        // The encode width and height are copied into the encode, video and merge-canvas sizes; a
        // transcoding canvas may override the merge canvas further down.
        linkParams.encodeWidth = configuration.encodeWidth;
        linkParams.videoWidth = configuration.encodeWidth;
        linkParams.mergeCanvaWidth =configuration.encodeWidth;
        linkParams.encodeHeight = configuration.encodeHeight;
        linkParams.videoHeight = configuration.encodeHeight;
        linkParams.mergeCanvaHeight = configuration.encodeHeight;
        linkParams.videoFPS = configuration.videoFPS;
        linkParams.mRtmpPath = configuration.url;
        linkParams.videoBitrate = configuration.videoBitRate;

        linkParams.audioRecoderChannelConfig = configuration.audioChannels;
        linkParams.audioRecoderSampleRate = configuration.audioSampleRate;
        linkParams.audioBitrate = configuration.audioBitrate;

        //uid
        try {
            String uid = roomParams.userId;
            // A null or empty userId or channel reports onError(-100) and returns before any
            // pipeline is registered; the media fields written above remain set on linkParams.
            if (uid == null || roomParams.channel == null || roomParams.userId.length() <= 0 || roomParams.channel.length() <= 0) {
                if(rtcEventHandler != null) {
                    rtcEventHandler.onError(-100);
                }
                return;
            }
            // The id is parsed as a long and then narrowed to int, so values beyond the int range
            // wrap; for example "4294967297" becomes 1. A non-numeric id prints the stack
            // trace, reports onError(-100) and returns without entering the room.
            linkParams.mUid = linkParams.mMid = (int)Long.parseLong(roomParams.userId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            if(rtcEventHandler != null) {
                rtcEventHandler.onError(-100);
            }
            return;
        }

        //transcoding
        if(transcoding != null && transcoding.canvasWidth > 0 && transcoding.canvasHeight > 0) {
            linkParams.mergeCanvaWidth = transcoding.canvasWidth;
            linkParams.mergeCanvaHeight = transcoding.canvasHeight;
        }

        linkParams.mChannel = roomParams.channel;
        // Every role other than audience maps to 1, so a null role counts as broadcaster.
        linkParams.mClientRole =  roomParams.role == MMLiveRoomParams.MMLiveClientRole.MMLiveRTCClientRoleAudience ? 2 : 1;
        linkParams.isHost = roomParams.isHost;
        // Unlike the uid parse, a NumberFormatException from a non-numeric provider is not caught
        // here and reaches the caller.
        linkParams.mProvider = Integer.valueOf(mLiveUserConfig.provider);

        // The parameters are written back before the pusher is registered. The drop-frame policy
        // fields set further down change linkParams after this call, and no second setParameters
        // call follows.
        moduleRegister.setParameters(linkParams);

        // AGORALINK is the fallback for any type without a case; MMLiveTypeConfNONE returns here,
        // after the parameters have already been stored.
        LinkType type = LinkType.AGORALINK;
        switch (liveRTCType) {
            case MMLiveTypeConfTX: {
                type = LinkType.TXLINK;
            }
            break;
            case MMLiveTypeConfAG: {
                type = LinkType.AGORALINK;
            }
            break;

            case MMLiveTypeConfWL:{
                type = LinkType.WEILALINK;
            }
            break;
            case MMLiveTypeConfMM:{
                type = LinkType.MOMORTCLINK;
            }
            break;
            case MMLiveTypeConfNONE: {
                return;
            }
        }
        String confid = liveRoomParams.confId;
        // An empty input is registered when local video starts out muted or disabled; leaveRoom
        // unregisters it and clears the reference.
        if (muteLocalVideo || !enableVideo) {
            emptyInputPipline = moduleRegister.registerEmptyInput();
        }
        MediaCfgParams cfgParams = new MediaCfgParams();
        cfgParams.setAppid(mLiveUserConfig.appid);
        cfgParams.setUserid(mLiveUserConfig.userid);
        cfgParams.setRoomid(mLiveUserConfig.roomid);
        cfgParams.setProvider(Integer.valueOf(mLiveUserConfig.provider));
        cfgParams.setBusinessType(Integer.valueOf(mLiveUserConfig.businessType));

        // A null result skips all the setup below, and the pipeline-backed setters stay no-ops.
        linkMicPusherPipeline = moduleRegister.registerLinkMicPusher(type, confid, cfgParams);

        if(linkMicPusherPipeline != null) {
            // The recorded state is replayed in this order: bitrate, channel key, codec reset with
            // linkParams, mutes, enable flags, AV flag, role and then room mode.
            linkMicPusherPipeline.setVideoEncodeingBitRate(configuration.videoBitRate);
            // set channelkey
            linkMicPusherPipeline.setChannelkey(liveRoomParams.channelKey);
            linkMicPusherPipeline.resetCodec(linkParams);
            linkMicPusherPipeline.muteLocalVideoStream(muteLocalVideo);
            linkMicPusherPipeline.muteLocalAudioStream(muteLocalAudio);
            linkMicPusherPipeline.enableVideo(enableVideo);
            linkMicPusherPipeline.enableAudio(enableAudio);
            if (enableVideo) {
                linkMicPusherPipeline.setAvFlag(1);
            } else {
                linkMicPusherPipeline.setAvFlag(2);
            }
            linkMicPusherPipeline.setRole(linkParams.mClientRole);
            // Now that the pipeline is non-null, setRoomMode both maps and applies the stored
            // mode.
            setRoomMode(mLiveRoomMode);

            linkMicPusherPipeline.setBusinessType(Integer.valueOf(mLiveUserConfig.businessType));
            linkMicPusherPipeline.addEventHandler(rtcEventHandler);
            linkMicPusherPipeline.setVideoChannelListener(videoChannelListener);


            // A per-appid configuration from MediaCfg, when present, supplies the drop-frame and
            // scaling policies; these are copied into linkParams after resetCodec has already
            // received that object.
            MediaCfg.UserConfig userConfig = MediaCfg.getInstance().getUserConfigByAppid(mLiveUserConfig.appid);
            if(userConfig != null && userConfig.resultFromJson != null) {
                Utils.getInstance().updateMediaConfigsForIJKByMediaConfig(userConfig.resultFromJson);
                linkParams.mPolicyDropFrameEnable = (userConfig.resultFromJson.policyDropFrameEnable == 1);
                linkParams.mPolicyDropFrameBaseMarker = userConfig.resultFromJson.policyDropFrameBaseMarker;
                linkParams.mPolicyDropFrameHighMarker = userConfig.resultFromJson.policyDropFrameHighMarker;
                linkParams.mPolicyVideoDynamicScaling = (userConfig.resultFromJson.policyVideoDynamicScaling == 1);
                linkParams.mPolicyBufferCheckCount = userConfig.resultFromJson.policyBufferCheckCount;
                linkParams.setLevelChangeMax(userConfig.resultFromJson.levelChangeMax);
                linkParams.setLevelChangeScaling(userConfig.resultFromJson.levelChangeScaling);
            }

            // The mixer bitrate is set with the FPS and the merge canvas computed above, for
            // example 720x1280 when a transcoding canvas was given.
            if(transcoding != null && transcoding.videoBitrate > 0) {
                if (transcoding.videoBitrate > 0) {
                    linkMicPusherPipeline.setVideoMixerBitrate(transcoding.videoBitrate, linkParams.videoFPS, linkParams.mergeCanvaWidth, linkParams.mergeCanvaHeight);
                }

                // An empty mid on the caller's transcoding object is overwritten with the room's
                // userId before it is sent.
                if(transcoding.mid == null || transcoding.mid.length() <= 0) {
                    transcoding.mid = liveRoomParams.userId;
                }
                // The pipeline is non-null here, so setLiveTranscoding goes on to send the
                // transcoding as SEI.
                setLiveTranscoding(transcoding);
            }

            // Multiple pushers in the room are enabled only for WEILALINK.
            if(type == LinkType.WEILALINK) {
                linkMicPusherPipeline.enableMulPusherInRoom(true);
            }
            // These are the handlers stored by the add methods before entry; a handler never added
            // passes its null field.
            linkMicPusherPipeline.addMRtcChannelHandler(mRtcChannelHandler);
            linkMicPusherPipeline.addMRtcTokenWillExpireHander(mRtcTokenWillExpireHander);
            linkMicPusherPipeline.addMRtcReceiveSeiHandler(mRtcReceiveSeiHandler);
            linkMicPusherPipeline.addMRtcPusherHandler(mRtcPusherHandler);
            linkMicPusherPipeline.enableMiddleGroundSignal(true);
            // Recording starts only after every setting and handler has been applied.
            linkMicPusherPipeline.startRecord();
        }

    }

    /**********MRT相关**************/
    void addMRtcChannelHandler(MRtcChannelHandler handler){
        // The handler is stored so that enterRoom attaches it if the pipeline does not exist yet;
        // the three add methods below follow the same pattern.
        mRtcChannelHandler = handler;
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.addMRtcChannelHandler(handler);
        }
    }

    void addMRtcTokenWillExpireHander(MRtcTokenWillExpireHander handler){
        mRtcTokenWillExpireHander = handler;
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.addMRtcTokenWillExpireHander(handler);
        }
    }

    void addMRtcPusherHandler(MRtcPusherHandler handler){
        mRtcPusherHandler = handler;
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.addMRtcPusherHandler(handler);
        }
    }

    void addReceiveSeiHandler(MRtcReceiveSeiHandler handler){
        mRtcReceiveSeiHandler = handler;
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.addMRtcReceiveSeiHandler(handler);
        }
    }

    void addMRtcAudioHandler(MRtcAudioHandler handler) {
        // The handler is stored for enableAudioVolumeIndication; when a pipeline already exists,
        // audio-only mode starts with interval and smooth both set to 100.
        mRtcAudioHandler = handler;
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.setAudioOnlyModel(handler, 100, 100);
        }
    }

    /**********MRT相关**end**************/


    public void leaveRoom() {
        // leaveRoom does nothing before a pipeline exists. The pipeline reference itself is kept,
        // so setters still reach it after leaving.
        if(linkMicPusherPipeline != null) {
            if (emptyInputPipline != null) {
                // The empty input is released before recording stops, and clearing the field stops
                // a second leaveRoom from unregistering it twice.
                moduleRegister.unregisterInput(emptyInputPipline);
                emptyInputPipline = null;
            }
            linkMicPusherPipeline.stopRecord();
        }

    }

    public void setLiveTranscoding(MMLiveTranscoding transcoding) {
        if(linkMicPusherPipeline == null) {
            return;
        }

        if(transcoding == null) {
            return;
        }

        // The canvas is written onto the register's current parameters object, and only when both
        // dimensions are positive.
        LinkMicParameters params = moduleRegister.getParameters();

        if(params != null && transcoding.canvasWidth > 0 && transcoding.canvasHeight > 0) {
            params.mergeCanvaHeight = transcoding.canvasHeight;
            params.mergeCanvaWidth = transcoding.canvasWidth;
        }

        // The transcoding is sent as SEI using its toString text, whether or not the canvas
        // changed.
        linkMicPusherPipeline.setSei(transcoding.toString());

    }

    public void accrossOtherRoom(String roomid, int mode) {
        if(linkMicPusherPipeline != null) {
            // Long.valueOf throws NumberFormatException for a non-numeric room id, and the
            // exception reaches the caller; unaccrossOtherRoom parses its id the same way.
            linkMicPusherPipeline.subscribeOhterRoom(Long.valueOf(roomid), mode);
        }

    }

    public void unaccrossOtherRoom(String roomId) {
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.unSubscribeOtherRoom(Long.valueOf(roomId));
        }
    }

    public void enableSoftAEC(boolean enable){
    }

    public void setVoicebackwardsEnable(boolean enable){
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.setVoicebackwardsEnable(enable);
        }
    }

    // 是否开启替换流模式
    public void enableStreamReplace(boolean enable) {
        if(linkMicPusherPipeline != null) {
            // The one flag drives both the replace-stream switch and the stream-replace mode.
            linkMicPusherPipeline.setReplaceStream(enable);
            linkMicPusherPipeline.setStreamReplaceMode(enable);
        }
    }


    /**
     * 开始播放环绕音乐
     * @param filePath 文件路径
     */
    public void startSurroundMusic(String filePath){
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.startSurroundMusic(filePath);
        }
    }

    /**
     * 停止播放环绕音乐
     */
    public void stopSurroundMusic(){
        if(linkMicPusherPipeline != null) {
            linkMicPusherPipeline.stopSurroundMusic();
        }
    }

    /**
     * 开启用户说话音量指示
     * @param interval  反馈时间间隔
     * @param smooth    平滑系数
     * @param vad       未使用
     */
    public void enableAudioVolumeIndication(int interval, int smooth, boolean vad){
        if(linkMicPusherPipeline != null) {
            // This reuses the handler stored by addMRtcAudioHandler with the caller's interval and
            // smooth, and vad is not passed on.
            linkMicPusherPipeline.setAudioOnlyModel(mRtcAudioHandler, interval, smooth);
        }
    }

}
