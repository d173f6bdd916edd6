package com.dorviria.piplineext.codec;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.core.glcore.video.VideoChannelListener;
import com.talvetra.baseutil.DebugLog;
import com.talvetra.mediacore.coninf.MRtcChannelHandler;
import com.talvetra.mediacore.coninf.MRtcClientRoleChangedHandler;
import com.talvetra.mediacore.coninf.MRtcConnectHandler;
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
import com.dorviria.pipline.logger.PipelineLog;
import com.dorviria.pipline.meidautil.AudioQueueThread;
import com.dorviria.pipline.meidautil.MuxerWrapper;
import com.dorviria.pipline.meidautil.PipelineConcurrentHashMap;
import com.dorviria.piplineext.VideoChannelListenerEx;
import com.dorviria.piplineext.VideoTextureListener;
import com.dorviria.piplineext.config.LinkMicParameters;
import com.dorviria.piplineext.input.TextureInput;
import com.dorviria.piplinemomoext.input.audio.ExtAudioWrapper;
import com.wushuangtech.api.EnterConfApi;
import com.wushuangtech.api.EnterConfApiCallback;
import com.wushuangtech.api.ExternalAudioModule;
import com.wushuangtech.api.ExternalVideoModule;
import com.wushuangtech.api.ExternalVideoModuleCallback;
import com.wushuangtech.api.VideoSender;
import com.wushuangtech.audiocore.AudioFileMixCallback;
import com.wushuangtech.audiocore.ExternalAudioProcessCallback;
import com.wushuangtech.audiocore.MyAudioApi;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IjkConfMediaPlayer;

/**
 * 微吼编码器
 */
public class WeilaPushFilter  extends MediaCodecFilter implements AudioFileMixCallback, MuxerWrapper,
	EnterConfApiCallback, ExternalAudioProcessCallback, ExternalVideoModuleCallback,
    IAudioCodecInput, IMediaLogger, MomoProcessingPipeline.OnFPSRateListener {

     private  int mDecoderTextureNub;
    /************************* 音频部分 ****************************/
    private AudioQueueThread mAudioQueue;
    private Object mMixAudioWrapLock = new Object();
    private PipelineConcurrentHashMap mViewMap = new PipelineConcurrentHashMap();
    private boolean mEnableVideo = true;
    private LinkMicParameters mParameters;
    private String mChannelKey = "";
    private PipelineConcurrentHashMap mDeviceInfoMap = new PipelineConcurrentHashMap();
    /**
     * 按用户ID持有远端视频的IjkConfMediaPlayer播放器
     */
    private PipelineConcurrentHashMap mPlayerMap = new PipelineConcurrentHashMap();
    private long mReceiveTotalByte;
    private PipelineConcurrentHashMap<Long, MemberStatistics> memberStatisticsMap = new PipelineConcurrentHashMap();
    private PipelineConcurrentHashMap<Long, MemberInfomations> memberInfoMap = new PipelineConcurrentHashMap();
    private MomoEventHandler.IMomoPostEvent mPostEvent;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private  boolean mStartPlay = false;
    private MRtcConnectHandler mMRtcConnectHandler;
    private MRtcClientRoleChangedHandler mMRtcClientRoleChangedHandler;
    private MRtcChannelHandler mRtcChannelHandler;
    private MRtcTokenWillExpireHander mRtcTokenWillExpireHander;
    public VideoChannelListener mVideoChannellistener = null;
    private VideoChannelListenerEx mVideoChannelListenerEx = null;
    private VideoTextureListener mVideoTextureListener = null;
    private boolean mIsAgnoreSET = false;
    private HandlerThread mAudioIndicatorTh;
    private Handler mAudioIndicatorHT;
    private boolean mEnablePcmCallback = true;
    private boolean mIsAttachedMode = false;

    /**
     * 流替换模式支持
     */
    private boolean mIsStreamReplace = false;

    /**
     * 是否是24小时模式
     */
	private boolean mRoom24hMode = false;

	/**
	 * 向微吼房间请求重连服务器回调
	 */
	@Override
	public void onRequestChannelKey() {
		mediaLogsReporters.mediaLogs2("onRequestChannelKey");

        // Both handlers are notified. The token handler receives the key last stored by
        // updateChannelkey, which is an empty string until one is set.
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
        if(i < 0 ) {
            // A negative renew result is reported as error 8448/110, and the push error code is
            // set to 1301.
            mPostEvent.postEventFromNativeMomoCodec(8448, 110, 0, this);
            onPusherError(8448, 110);
            mediaLogsValOfPush.errcode=1301L;
        }

	}

    /**
     * 更新频道key并通知房间续期
     */
    public void updateChannelkey(String clientId) {
        mediaLogsReporters.mediaLogs2("updateChannelkey");
        // The key is stored before renewing, so a later onRequestChannelKey passes the same key
        // on.
        this.mChannelKey = clientId;
        EnterConfApi.getInstance().renewChannelKey(mChannelKey);
    }

    @Override
    public void stopCodec() {
		mediaLogsReporters.mediaLogs2("stopCodec");

        PipelineLog.getInstance().e("WeilaPushFilter", "stopCodec=======>");
        // This calls the parent's stopRecord, not this class's. This class's stopRecord calls
        // stopCodec, so calling it here would recurse without end.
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
        // The sent-byte total is read before the modules are detached and the room is torn down.
        mediaLogsValOfPush.sendsize = ExternalAudioModule.getInstance().getTotalSendBytes()
                + ExternalVideoModule.getInstance().getTotalSendBytes();
		stopMix();
		/* 关闭耳返功能 */
		MyAudioApi.getInstance(getContext()).enableEarsBack(false);
		/* 移除音频发送器 */
		MyAudioApi.getInstance(getContext()).removeAudioSender(null);
		/* 移除自定义视频数据接收器*/
		ExternalVideoModule.getInstance().setExternalVideoDecoderPlugin(null);
        ExternalVideoModule.getInstance().setExternalVideoModuleCallback(null);

		MyAudioApi.getInstance(getContext()).setExternalAudioProcessCallback(null);
		MyAudioApi.getInstance(getContext()).removeAudioSender(null);
		stopSurroundMusic();
		synchronized (mMixAudioWrapLock) {
			// This needs mParameters to be non-null. The recorder buffer is set back to 2048
			// before the wrapper's listeners are cleared and it is dropped.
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



		// The steps run in order: leave the room, clear the callback, update the UI, and only then
		// tear the API down.
		EnterConfApi.getInstance().setForceChangeAudioRouter(false, false);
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
        // This takes the same lock that receiveVideoData holds when it re-arms the 35-second
        // timer. Once the handler fields are nulled under this lock, no new timer can be posted to
        // a quit thread.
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
        // Encoding is stopped before the conference is left.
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

		onDisconnected_ex();

		if(mMRtcConnectHandler != null) {
			mMRtcConnectHandler.onReconnectTimeout();
		}
	}

    public void addMRtcMRtcClientRoleChangedHandler(MRtcClientRoleChangedHandler mRtcClientRoleChangedHandler) {
        mMRtcClientRoleChangedHandler = mRtcClientRoleChangedHandler;
    }

    /**
     * Dual capture does nothing here and always reports success.
     */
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

	private ConcurrentHashMap mSpsPPSMap = new ConcurrentHashMap();
	private boolean mAgnoreMonitor = false;
	private HandlerThread mMonitorTread = null;
	private Object object = new Object();
	private Handler mMonitorHandler = null;

	/**
	 * 接收远端视频数据，送入对应用户的播放器
	 */
    @Override
    public synchronized void receiveVideoData(byte[] videodata, String devId, long pts, int width, int height, VideoFrameType videoFrameType) {
        DebugLog.e("WeilaPushFilter","receiveVideoData: id" + videodata + ";ID:" + devId+";pts:" + pts + ";mStartPlay:" + mStartPlay +";width:"+width+";height:"+height+";mPlayerMap"+mPlayerMap+";mIsAttachedMode="+mIsAttachedMode);

		// When the IJK config uses Vila decoding, this method ignores remote video entirely,
		// including the counter, statistics and the timeout monitor.
		if(MediaConfigsForIJK.getInstance().getUseVilaDecode()){
			return;
		}

        // The counter goes up before the device check, so frames from unknown devices are counted
        // as well.
        mDecoderTextureNub++;

		// The user ID is the part before the first colon, or the whole string if there is none. A
		// devId made only of colons splits to an empty array and is kept as it is.
		String[] ids = devId.split(":");
		String idd = devId;
		if (ids.length != 0) {
			idd = ids[0];
		}
		if (!mDeviceInfoMap.containsKey(idd)) {
            PipelineLog.getInstance().d("WeilaPushFilter", "receiveVideoData: no find devID=" + devId);
            return;
		}

		// This throws NumberFormatException if that part is not a decimal number. It is only
		// reached for IDs already present in mDeviceInfoMap.
		final long userID = Long.parseLong(idd);
		MemberInfomations info = memberInfoMap.get(userID);
		// The first-I-frame flag is set here, so the 8198 event fires once per member. SPS/PPS and
		// P frames never count as the first frame.
		if(info != null && !info.isAlreadyGetFirstVideoData() && videoFrameType == VideoFrameType.FRAMETYPE_I) {
            DebugLog.d("zhengjijian", "get first idr");
            info.setFirstVideoData(true);
            if (mediaLogsValOfPush.clientRole == 1) {
                mediaLogsReporters.confRenderStart(true, info.getUserRole(), userID);
            }
            mPostEvent.postEventFromNative(8198, (int)userID,0,this);
        }

		if(!isAudioOnly && mStartPlay && mPlayerMap != null)
		{
			if (videoFrameType == VideoFrameType.FRAMETYPE_SPS_PPS) {
				byte[] spspps = new byte[videodata.length];
				System.arraycopy(videodata, 0, spspps, 0, videodata.length);
				PipelineLog.getInstance().d("WeilaPushFilter", "@@@@receiveVideoData5: new add sps:" + userID + "; length=" + videodata.length+"; spspps=" + spspps);
				if (mSpsPPSMap.containsKey(userID)) {
					mSpsPPSMap.remove(userID);
					mSpsPPSMap.put(userID, spspps);

					return;
				} else {
					mSpsPPSMap.put(userID, spspps);
				}
			}

			// Every packet cancels all pending work on the monitor handler and posts the timer
			// again. The timer therefore fires only after 35 seconds with no packet at all. Any
			// other message queued on this handler is dropped too.
			synchronized (object) {
				if(mMonitorHandler != null ) {
					mMonitorHandler.removeCallbacksAndMessages(null);
					// 35秒内未再收到视频数据时按成员离开处理
					mMonitorHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
                            // These flags are read when the timer fires, not when it was posted. A
                            // later audio-only switch, video disable or ignore-monitor setting
                            // still cancels the exit.
                            if(isAudioOnly || !mEnableVideo || mAgnoreMonitor || mPlayerMap.isEmpty()) {
                                return;
                            }
                            if (mPostEvent != null) {
                                mPostEvent.postEventFromNativeMomoCodec(8449, 202, 0, WeilaPushFilter.this);
                            }
                            onPusherError(8449, 202);
                            mediaLogsValOfPush.errcode = 202L;

							PipelineLog.getInstance().e("WeilaPushFilter", "----receiveVideoData-onUserOffline: userID=" + userID);
                            // In 24-hour mode the error is still reported, but the client stays in
                            // the room and the member is not removed.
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

			// mViewMap marks users whose view has already been set up, so the UI setup below runs
			// once per user. postAtFrontOfQueue puts it ahead of pending UI work.
			if (!mViewMap.containsKey(userID)) {
				mViewMap.put(userID, userID);
				mUIHandler.postAtFrontOfQueue( new Runnable() {
					@Override
					public void run() {
						final IjkConfMediaPlayer player = (IjkConfMediaPlayer) mPlayerMap.get(userID);

						// The output path is chosen in order: TextureInput for the extended
						// listener, then a caller-supplied SurfaceTexture, and otherwise a new
						// SurfaceView.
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
                                            // SurfaceTexture.setDefaultBufferSize exists only from
                                            // API level 15.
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
                            // In attached mode the SurfaceView is reported only when stream
                            // replacement is on.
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
				// Later frames from a known user only update the player's size.
				final IjkConfMediaPlayer player = (IjkConfMediaPlayer) mPlayerMap.get(userID);
                if(player != null) {
                    player.updateScreenRec(width, height);
                }
			}
            // The player can still be missing when frames arrive. Statistics are then updated, but
            // the frame itself is not written.
            final IjkConfMediaPlayer player = (IjkConfMediaPlayer) mPlayerMap.get(userID);
			mReceiveTotalByte +=  videodata.length;
			MemberStatistics statistics = memberStatisticsMap.get(userID);
			if(statistics != null) {
			    statistics.videoWidth = width;
                statistics.videoHeight = height;
            }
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
					// SPS/PPS is written as the decoder extradata before prepareAsync, so the
					// player is prepared once the stream parameters are known.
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
        // Stream replacement always keeps PCM callbacks on and starts mixing, whatever the
        // argument says.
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




}
