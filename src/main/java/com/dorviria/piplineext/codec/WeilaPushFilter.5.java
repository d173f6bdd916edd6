/*
 * Receives conference events (member join and leave, kick-out, disconnect, mute, anchor and
 * permission callbacks) and turns them into per-member bookkeeping, video-channel notifications
 * for the host app and logged or posted pipeline events. Per-member state lives in concurrent maps
 * keyed by user id (device id, decoder player, statistics, member info). onMemberEnter fills those
 * maps and onMemberExit drains them, so the two must stay in step when either changes. Some
 * listener and RTC-handler work is posted to the main looper, while map updates and conference API
 * calls run on the calling thread. onMemberEnter and onMemberExit are synchronized on the
 * instance, so they never interleave with each other.
 */
package com.dorviria.piplineext.codec;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.core.glcore.video.VideoChannelListener;
import com.talvetra.baseutil.DebugLog;
import com.talvetra.mediacore.coninf.MRtcChannelHandler;
import com.talvetra.mediacore.coninf.MRtcEventHandler;
import com.talvetra.medialog.MediaConfigsForIJK;
import com.talvetra.medialog.MemberInfomations;
import com.talvetra.medialog.MemberStatistics;
import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.logger.IMediaLogger;
import com.dorviria.pipline.MomoProcessingPipeline;
import com.dorviria.pipline.codec.MediaCodecFilter;
import com.dorviria.pipline.logger.PipelineLog;
import com.dorviria.pipline.meidautil.MuxerWrapper;
import com.dorviria.pipline.meidautil.PipelineConcurrentHashMap;
import com.dorviria.piplineext.MRtcAnchorStatusHander;
import com.dorviria.piplineext.VideoChannelListenerEx;
import com.dorviria.piplineext.VideoTextureListener;
import com.dorviria.piplineext.config.LinkMicParameters;
import com.wushuangtech.api.EnterConfApi;
import com.wushuangtech.api.EnterConfApiCallback;
import com.wushuangtech.api.ExternalVideoModuleCallback;
import com.wushuangtech.audiocore.AudioFileMixCallback;
import com.wushuangtech.audiocore.ExternalAudioProcessCallback;
import com.wushuangtech.videocore.MyVideoApi;
import com.wushuangtech.videocore.RemoteSurfaceView;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IjkConfMediaPlayer;

/**
 * One instance is both the codec filter stage and the receiver of every conference, audio and
 * video callback it implements, so state set by the pipeline side is read directly inside these
 * callbacks.
 */
public class WeilaPushFilter extends MediaCodecFilter
		implements AudioFileMixCallback, MuxerWrapper, EnterConfApiCallback, ExternalAudioProcessCallback,
		ExternalVideoModuleCallback, IAudioCodecInput, IMediaLogger, MomoProcessingPipeline.OnFPSRateListener
{
	/**
	 * Dereferenced without a null check for isHost and mUid in the member callbacks, so it must be
	 * assigned before any member event arrives.
	 */
	private LinkMicParameters mParameters;

	private MRtcEventHandler mRtcHandler;
	private MRtcChannelHandler mRtcChannelHandler;

	/**
	 * Raw-typed map compared against long user ids; the exit and kick paths only remove from it
	 * and use its membership to decide whether the extended or texture listener is told.
	 */
	private PipelineConcurrentHashMap mViewMap = new PipelineConcurrentHashMap<>();
	private String mChannelKey = "";
	/**
	 * Keyed by the decimal string of the user id (userid + ""), not the long, so every lookup must
	 * build the same string; holds the device id used later to close that member's video.
	 */
	private PipelineConcurrentHashMap<String, String> mDeviceInfoMap = new PipelineConcurrentHashMap<>();
	/**
	 * One player per remote member, created only when the SDK's own decode path is off, and
	 * released and removed on exit.
	 */
	private PipelineConcurrentHashMap<Long, IjkConfMediaPlayer> mPlayerMap = new PipelineConcurrentHashMap<>();

	private PipelineConcurrentHashMap<Long, MemberStatistics> memberStatisticsMap = new PipelineConcurrentHashMap<>();
	private PipelineConcurrentHashMap<Long, MemberInfomations> memberInfoMap = new PipelineConcurrentHashMap<>();

	/**
	 * Bound to the main looper so view creation and RTC handler callbacks run on the UI thread
	 * whatever thread delivers the conference event.
	 */
	private Handler mUIHandler = new Handler(Looper.getMainLooper());
	private boolean mStartPlay = false;
	public VideoChannelListener mVideoChannellistener = null;
	private VideoChannelListenerEx mVideoChannelListenerEx = null;

	private VideoTextureListener mVideoTextureListener = null;
	/**
	 * When true, members are handled like isAudioOnly: no device video is opened, nothing is mixed
	 * and the audio-only placeholder path is taken.
	 */
	private boolean mIsAgnoreSET = false;
	private ConcurrentHashMap mUserValumeMap = new ConcurrentHashMap<>();
	/**
	 * Lock object guarding mUserValumeMap removals in onMemberExit.
	 */
	private Object objectUserValumeMap = new Object();
	private ConcurrentHashMap mSpsPPSMap = new ConcurrentHashMap<>();
	/**
	 * Chooses which listener hears about removals: outside attached mode the main listener is
	 * always told, inside it only audio-only setups reach it and the extended listener is used
	 * instead.
	 */
	private boolean mIsAttachedMode = false;

	private String mMergeSei = null;

	MRtcAnchorStatusHander mAnchorStatusHanderhandler = null;

	/**
	 * Defaults that hold until onSetAudioCodecParams stores the negotiated sample rate and
	 * bitrate.
	 */
	private int mAudioBitRate = -1;
	private int mAudioSample = 32000;

	/**
	 * Used without a null check in the enter, exit, kick and disconnect paths, so it must be set
	 * before those callbacks fire.
	 */
	private MomoEventHandler.IMomoPostEvent mPostEvent;

	/**
	 * Registers a newly joined member: posts the join notice and optional remote view creation to
	 * the UI thread, routes audio output, opens and mixes video or takes the audio-only
	 * placeholder path, and records the member's info and statistics.
	 */
	@Override
	public synchronized void onMemberEnter(final long sessionId, final long userid, String deviceInfo, final int userRole, int memberFlag) {
		mediaLogsReporters.mediaLogs2("onMemberEnter",sessionId,userid,deviceInfo,userRole,memberFlag);

		// A zero session id is dropped before any state is touched, so no map entry, log report or
		// event exists for that call.
		if (sessionId == 0) return;

		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mRtcHandler != null) {
					mRtcHandler.onJoinChannelSuccess(Long.toString(sessionId), userid, 0);
				}
				// Remote views are created here only when SDK decode is on; otherwise remote video
				// goes through the players created further down.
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
					// The texture path defers setup until the app's SurfaceTexture is ready, then
					// sizes its buffer to the filter's width and height before binding the
					// member's video.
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

		// Sends audio to the headset when one is present, otherwise to the speaker; any exception
		// from the check or the audio service is swallowed so member setup still continues.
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

		// The parsed device id is used both to open video now and, stored below, to close it on
		// exit.
		String deviceId = parseDeviceID(userid + "", deviceInfo);
		if (!isAudioOnly && !mIsAgnoreSET) {
			EnterConfApi.getInstance().openDeviceVideo(userid, deviceId);
		}
		MemberInfomations memberInfo = new MemberInfomations(userid, userRole);
		memberInfo.setAudioOnly(isAudioOnly || mIsAgnoreSET);
		memberInfoMap.put(userid, memberInfo);
		memberStatisticsMap.put(userid, new MemberStatistics(userid, 0x101L));

		if (mediaLogsValOfPush.clientRole == 1) {
			mediaLogsReporters.conferenceStart(true, memberInfo.getUserRole(), userid);
		}

		DebugLog.d("devtrace", "onMemberEnter userid " + userid + " /deviceInfo " + deviceId + " /userRole " + userRole);

		// Video members: hosts mix the member in at position 0,0 with width and height of 0.0005,
		// then a decoder player is prepared if needed.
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
			// A member that already has a player keeps it; when SDK decode is on the method
			// returns here, so mStartPlay is not set for that member.
			if (!mPlayerMap.containsKey(userid)) {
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
			// Audio-only members have no video frames to wait for, so the first-frame flag and the
			// render-start report happen at once.
			memberInfo.setFirstVideoData(true);
			if (mediaLogsValOfPush.clientRole == 1) {
				mediaLogsReporters.confRenderStart(true, memberInfo.getUserRole(), userid);
			}

			// first frame event of an audio-only member
			mPostEvent.postEventFromNative(8198, (int) userid, 0, this);

			// Posted at the front of the main queue, so this 176x176 placeholder can reach the
			// listener before the join runnable posted earlier in this call.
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

	/**
	 * Tears down one member: drops volume and SPS/PPS entries, unmixes and closes its video,
	 * releases its player, reports stop statistics, posts the exit event and tells the listeners
	 * and RTC handler.
	 */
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
		// Falls back to the string user id as the device id when onMemberEnter stored none for
		// this member.
		String deviceId = userid + "";
		EnterConfApi.VideoPosRation ration = new EnterConfApi.VideoPosRation();
		ration.x = 0;
		ration.y = 0;
		ration.w = 0.0001f;
		ration.h = 0.0001f;

		// Unmixing is requested for every exiting member, whether or not it was mixed on entry.
		EnterConfApi.getInstance().mixAndSetSubVideoPos(userid, userid + "", false, ration);
		if (mDeviceInfoMap != null && mDeviceInfoMap.containsKey(userid + "")) {
			deviceId = mDeviceInfoMap.get(userid + "");
		}

		EnterConfApi.getInstance().closeDeviceVideo(userid, deviceId);

		// The player leaves the map before release, so later lookups cannot return a released
		// player.
		if (mPlayerMap != null && mPlayerMap.containsKey(userid)) {
			IjkConfMediaPlayer mediaPlayer = mPlayerMap.get(userid);
			mPlayerMap.remove(userid);
			mediaPlayer.release();
		}

		if (mDeviceInfoMap != null && mDeviceInfoMap.containsKey(userid + "")) {
			mDeviceInfoMap.remove(userid + "");
		}
		// Received bytes are read before the statistics entry is removed so conferenceStop can
		// report them; 0 when the member has no statistics.
		long rv = 0;
		if (memberStatisticsMap != null && memberStatisticsMap.containsKey(userid)) {
			MemberStatistics statistics = memberStatisticsMap.get(userid);

			if (statistics != null) {
				rv = statistics.receiveSize;
			}
			memberStatisticsMap.remove(userid);
		}

		// The exit event and stop reports are only produced for users that went through
		// onMemberEnter and still have an info entry.
		if (memberInfoMap != null && memberInfoMap.containsKey(userid)) {
			DebugLog.d("devtrace", "onMemberExit userid " + userid + " reason " + reason);
			MemberInfomations memberInfo = memberInfoMap.get(userid);
			if (memberInfo != null) {
				memberInfo.setErrorCode(reason);
				int role = 0;
				if (mediaLogsValOfPush.clientRole == 1) {
					role = memberInfo.getUserRole();
					mediaLogsReporters.confRenderStop(true, role, userid, reason);
					mediaLogsReporters.conferenceStop(true, memberInfoMap.get(userid).getUserRole(), rv, 0, userid, reason);
				}
			}
			// member disconnected event
			mPostEvent.postEventFromNative(8199, (int) userid, 0, this);
		}
		// The local user (mUid) also triggers listener removal even without a view entry, but its
		// own entry is never removed here.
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
		// In attached mode this listener is told only for audio-only setups, since video removals
		// already went through the extended listener above.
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

	/**
	 * Called by the audio codec; these values replace the field defaults.
	 */
	@Override
	public void onSetAudioCodecParams(int sampleRate, int bitrate) {
		mAudioBitRate = bitrate;
		mAudioSample = sampleRate;
	}

	@Override
	public void clearSei() {
		mMergeSei = null;
	}

	/**
	 * Handles a kick-out: marks the member's error code, posts the member and codec events,
	 * records the push error code and notifies the pusher, then reports the local user offline and
	 * removes the kicked user's channel.
	 */
	@Override
	public void onKickedOut(final long sessionId, long operUserId, long userId, int reason) {
		mediaLogsReporters.mediaLogs2("onKickedOut",sessionId,operUserId,userId,reason);

		DebugLog.d("Pipeline_Normal_pip->PIPLINE->WEILA","onKickedOut ");
		if (memberInfoMap != null) {
			if (memberInfoMap.containsKey(userId)) {
				DebugLog.d("devtrace", "onKickedOut " + userId + " / reason " + reason);
				MemberInfomations memberInfo = memberInfoMap.get(userId);
				if (memberInfo != null) {
					memberInfo.setErrorCode(reason);
				}
				mPostEvent.postEventFromNative(8199, (int) userId, 0, this);
			}
		}
		DebugLog.e(getClass().getSimpleName(), "sessionId:" + sessionId + "operUserId:" + operUserId + "userId:" + userId + "reason:" + reason);
		mPostEvent.postEventFromNativeMomoCodec(8448, reason, 0, this);
		// For example reason 3 is stored as 903, while reason 0 stays 0 so a kick without error is
		// reported as no error.
		if (reason == 0) {
			mediaLogsValOfPush.errcode = 0L;
		} else {
			// kick-off error codes are reported offset by 900
			mediaLogsValOfPush.errcode = reason + 900;
		}
		onPusherError(8448,reason);

		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mRtcHandler != null) {
					// Reports the local user's id from getUserID(), not the kicked userId, to the
					// RTC handler.
					PipelineLog.getInstance().e("WeilaPushFilter", "----onKickedOut-onUserOffline: userid=" + getUserID());
					mRtcHandler.onUserOffline(getUserID(), reason);
				}
			}
		});

		// Outside attached mode the main listener is told directly; the view map check below then
		// picks the extended listener in attached mode or the texture listener otherwise.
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

	/**
	 * Only forwards connection loss; unlike onDisconnected_ex it leaves the codec state and error
	 * code untouched.
	 */
	@Override
	public void onDisconnected(String uuid, int userId) {
		mediaLogsReporters.mediaLogs2("onDisconnected",uuid,userId);
		DebugLog.d("Pipeline_Normal_pip->PIPLINE->WEILA","onDisconnectedUUID:String " + uuid+";uuid:"+userId);
		if (mRtcHandler != null) {
			mRtcHandler.onConnectionLost();
		}
	}

	/**
	 * Full disconnect handling: moves the codec to WAIT, posts event 8449 with code 10, reports
	 * connection loss and records error code 10 for the pusher.
	 */
	public void onDisconnected_ex() {
		mediaLogsReporters.mediaLogs2("onDisconnected_ex");
		DebugLog.d("Pipeline_Normal_pip->PIPLINE->WEILA","onDisconnected ");
		state = MomoCodec.MomoCodecState.WAIT;
		mPostEvent.postEventFromNativeMomoCodec(8449, 10, 0, this);
		if (mRtcHandler != null) {
			mRtcHandler.onConnectionLost();
		}

		mediaLogsValOfPush.errcode = 10L;
		onPusherError(8449,10);

	}

	@Override
	public void onAudioMuted(final boolean isAudioMuted, final long userId) {

		// Statistics are updated only for members registered on entry; the RTC handler is told
		// regardless, with the id narrowed to int.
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
			// The message is sent as bytes in the platform default charset with uid and stream id
			// 0.
			mRtcChannelHandler.onStreamMessage(0, 0, msg.getBytes());
		}
	}

	/**
	 * Anchor events are logged and forwarded unchanged to the anchor status handler when one is
	 * set; otherwise they are only logged.
	 */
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

	/**
	 * The error code is logged nowhere and not forwarded; both overloads call the same
	 * two-argument handler method.
	 */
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

	/**
	 * Every speak-permission request is granted immediately, with no check of the requesting user.
	 */
	@Override
	public void onApplySpeakPermission(long userid) {
		EnterConfApi.getInstance().grantSpeakPermission(userid);
	}

	/**
	 * The grant result is only logged; no state changes.
	 */
	@Override
	public void onGrantPermissionCallback(long userid, int error, int grant) {
		PipelineLog.getInstance().e(getClass().getName(), "######onGrantPermissionCallback " + userid + " " + grant);
	}

	public void setChannelkey(String channel){
		mChannelKey = channel;
	}

}
