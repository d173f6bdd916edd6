package com.dorviria.piplineext.codec;
import android.os.Handler;

import com.talvetra.baseutil.DebugLog;
import com.talvetra.mediacore.audio.AudioVolumeWeight;
import com.talvetra.mediacore.coninf.MRtcAudioHandler;
import com.talvetra.mediacore.coninf.MRtcAudioHandlerEx;
import com.talvetra.medialog.MediaStatisticModel;
import com.talvetra.medialog.MemberStatistics;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.logger.IMediaLogger;
import com.dorviria.pipline.MomoProcessingPipeline;
import com.dorviria.pipline.codec.MediaCodecFilter;
import com.dorviria.pipline.input.audio.AudioInput;
import com.dorviria.pipline.logger.PipelineLog;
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
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 连麦编码pipeline，通过 EnterConfApi 传送音视频数据
 */
public class WeilaPushFilter extends MediaCodecFilter implements AudioFileMixCallback,
        MuxerWrapper,
        EnterConfApiCallback,
        ExternalAudioProcessCallback,
        ExternalVideoModuleCallback,
        IAudioCodecInput,
        IMediaLogger,
        MomoProcessingPipeline.OnFPSRateListener {
    private LinkMicParameters mParameters;

    /**
     * 开启视频
     */
    private boolean mEnableVideo = true;

    /**
     * mute本地音频
     */
    private boolean mMuteLocalAudio = false;

    /**
     * user id 和 device id 对应关系
     */
    private PipelineConcurrentHashMap mDeviceInfoMap = new PipelineConcurrentHashMap();
    private PipelineConcurrentHashMap<Long, MemberStatistics> memberStatisticsMap = new PipelineConcurrentHashMap<Long, MemberStatistics>();

    private int fps = 0;
    private int renderUse = 0;
    private int codecUse = 0;

    private MRtcAudioHandler mRtcAudioHandler;
    private MRtcAudioHandlerEx mRtcAudioHandlerEx;

    /**
     * 为 true 时不上报视频宽高
     */
    private boolean mIsAgnoreSET = false;

    /**
     * 音量提示map
     */
    private ConcurrentHashMap mUserValumeMap = new ConcurrentHashMap();
    private Object objectUserValumeMap = new Object();
    private Object object = new Object();
    private Object mMixAudioWrapLock = new Object();
    private Handler mMonitorHandler = null;

    private boolean isMixed = false;

    // 混音采样率
    public int mSampleRate = 44100;

    /**
     * 视频编码发送总大小
     */
    private int mSendTotalByte;

    /**
     * 为 true 时本地音量按 0 上报
     */
    private boolean mMuteSingerAudio = false;
    /**
     * 为 true 时使用 sdk 统计的视频丢包率
     */
    private boolean enableVideoUseRtpRtcp = false;

    private boolean enableAudioUseRtpRtcp = false;

    private long lastAudioBitrateCalcTimeMs = 0L;
    private long lastVideoBitrateCalcTimeMs = 0L;
    private long pre_audioTotalSendBytes = 0;
    private long pre_videoTotalSendBytes = 0;

    public void muteLocalVideoStream(boolean mute) {
        mEnableVideo = !mute;
        EnterConfApi.getInstance().muteLocalVideo(mute);
        // Muting drops every pending message and callback on the monitor handler, under the same
        // lock that guards the handler reference.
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

        // Falls back to the uid string when no device id is mapped for this user.
        String deviceId = uid + "";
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
        // Percent to scale, e.g. 50 gives 0.5 and 150 is capped to 1.0.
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

    /**
     * Sampling rate: call once per reporting period, because extra calls shorten the next window.
     */
    @Override
    public int getVideoBitRate() {
        long bytes = ExternalVideoModule.getInstance().getTotalSendBytes();
        long bitrate = 0;
        // Bits per millisecond equals kbit/s, e.g. 12500 bytes over 1000 ms gives 100000 / 1000 =
        // 100. If the byte count did not grow or no time passed, it returns 0.
        if (bytes > pre_videoTotalSendBytes && System.currentTimeMillis() > lastVideoBitrateCalcTimeMs) {
            long span_t = System.currentTimeMillis() - lastVideoBitrateCalcTimeMs;
            if (span_t != 0) {
                bitrate = ((bytes - pre_videoTotalSendBytes) * 8) / span_t;
            }
        }
        // The baseline resets on every call, so each reading covers only the time since the
        // previous call.
        pre_videoTotalSendBytes = bytes;
        lastVideoBitrateCalcTimeMs = System.currentTimeMillis();
        return (int) bitrate;
    }


    /**
     * Sampling rate: call once per reporting period, because extra calls shorten the next window.
     */
    @Override
    public int getAudioBitRate() {
        long bytes = ExternalAudioModule.getInstance().getTotalSendBytes();
        long bitrate = 0;
        if (bytes > pre_audioTotalSendBytes && System.currentTimeMillis() > lastAudioBitrateCalcTimeMs) {
            long span_t = System.currentTimeMillis() - lastAudioBitrateCalcTimeMs;
            if (span_t != 0) {
                bitrate = ((bytes - pre_audioTotalSendBytes) * 8) / span_t;
            }
        }
        // The baseline resets on every call, so each reading covers only the time since the
        // previous call.
        pre_audioTotalSendBytes = bytes;
        lastAudioBitrateCalcTimeMs = System.currentTimeMillis();
        return (int) bitrate;
    }

    /**
     * 视频编码器总发送大小
     */
    @Override
    public long getVideoEncoderSize() {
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
        // Reports 0 for audio-only sessions or when the size report is suppressed.
        return (isAudioOnly || mIsAgnoreSET) ? 0 : mrCoreParameters.encodeWidth;
    }


    @Override
    public int getVideoHight() {
        // Reports 0 for audio-only sessions or when the size report is suppressed.
        return (isAudioOnly || mIsAgnoreSET) ? 0 : mrCoreParameters.encodeHeight;
    }


    @Override
    public int getMergeCanvasWidth() {
        // A positive merge width selects the merge canvas; otherwise the encode parameters are
        // used.
        return mParameters.mergeCanvaWidth > 0 ? mParameters.mergeCanvaWidth : mParameters.videoWidth;
    }

    @Override
    public int getMergeCanvasHight() {
        // The decision rests on the merge width, so the canvas height is used only when the width
        // is set, and both fall back together.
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

    /**
     * Sum of audio and video receive totals, returned as int.
     */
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

    /**
     * Refreshes each member's receive stats and the push-level totals from both modules. It adds
     * at most one audio lag count per call.
     */
    private void updateAvData() {
        boolean playLag = true;
        boolean hasAudioStats = false;
        long aReceiveTotal = 0;
        long vReceiveTotal = 0;
        android.util.LongSparseArray<com.wushuangtech.api.ExternalAudioModule.AudioStatistics> audioStatistics = ExternalAudioModule.getInstance().getAudioStatistics();

        if (audioStatistics != null && audioStatistics.size() > 0) {
            for (int i = 0; i < audioStatistics.size(); i++) {
                long uid = audioStatistics.keyAt(i);

                // Negative uids are skipped and do not set hasAudioStats.
                if (uid < 0) {
                    continue;
                }
                hasAudioStats = true;

                // Only members already in memberStatisticsMap are updated; stats for other uids
                // are still read but not stored.
                MemberStatistics memberStatistics = memberStatisticsMap.get(Long.valueOf(uid));
                ExternalAudioModule.AudioStatistics audioStatistics1 = audioStatistics.valueAt(i);
                if (audioStatistics1 != null && memberStatistics != null) {
                    memberStatistics.audioDelay = audioStatistics1.bufferDuration;
                    // Loss arrives as a fraction of 256 and becomes a percent, e.g. 64 * 100 / 256
                    // = 25. It is reported only when RTP/RTCP stats are enabled, otherwise 0.
                    memberStatistics.audioLost = enableAudioUseRtpRtcp ? (int)((audioStatistics1.fractionLost * 100)/256.0f) : 0;
                    memberStatistics.audioPlayLag = enableAudioUseRtpRtcp ? audioStatistics1.cartonCount : 0;
                    memberStatistics.aReceiveSize = audioStatistics1.recvLength;
                    memberStatistics.expandCount = audioStatistics1.expandCount;
                    memberStatistics.expandCartonCount = audioStatistics1.expandCartonCount;
                    aReceiveTotal += audioStatistics1.recvLength;

                    // A single matched member with no lag clears playLag for this round. A uid
                    // with stats but no entry in memberStatisticsMap leaves playLag true.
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
                        // Video loss divides by 255, e.g. 51 * 100 / 255 = 20. It is reported only
                        // when RTP/RTCP stats are enabled, otherwise 0.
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


    /**
     * Builds "[a,b,...]" from every member's info, or "[(0)]" when there are no members. It
     * refreshes the stats first so receiveSize reflects this round.
     */
    private String getAudioVideoStatics() {
        updateAvData();

        StringBuilder sb = new StringBuilder();
        sb.append("[");
        int idx = 0;
        for (Map.Entry<Long, MemberStatistics> e : memberStatisticsMap.entrySet()) {
            MemberStatistics ms = e.getValue();
            // Recomputed here because updateAvData sets only the audio and video parts.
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
        // No parameters yet counts as host "M".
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
        // Serialises updates to mUserValumeMap. A local report triggers the full notification; a
        // remote report only stores the latest level.
        synchronized (objectUserValumeMap) {
            // The local user is matched by mMid here, while the notification labels it with mUid.
            if (userId == mParameters.mMid) {
                // Local volume is reported as 0 while either local audio or singer audio is muted.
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

    /**
     * Sends a one-entry volume report for a single uid to the extended handler only.
     */
    private void notifyVolumeIndicationEx(final int mUserVolume, final long mUid) {
        if(mRtcAudioHandlerEx ==null){
            return;
        }

        AudioVolumeWeight[] audioVolumeWeights = new AudioVolumeWeight[1];
        int i = 1;
        AudioVolumeWeight audioVolumeWeight;

        audioVolumeWeight = new AudioVolumeWeight();
        // The long uid is cast to int, so high bits are dropped.
        audioVolumeWeight.uid = (int)mUid;
        if (getMuteStatus() && mUid == mParameters.mUid) {
            audioVolumeWeight.volume = 0f;
        } else {
            // Level divided by 9, e.g. 9 gives 1.0 and 3 gives about 0.33. The local user is
            // forced to 0 while muted.
            audioVolumeWeight.volume = (mUserVolume * 1f) / (8f + 1f);
        }

        audioVolumeWeights[i-1] = audioVolumeWeight;

        if (mRtcAudioHandlerEx != null) {
            mRtcAudioHandlerEx.onAudioVolumeIndication(audioVolumeWeights, 1);
        }
    }


    /**
     * Array slot 0 is always the local user; remote entries follow in map iteration order. The
     * size is taken from the map before iterating.
     */
    private void notifyVolumeIndication(final int mUserVolume) {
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
            // Keys and values go through toString and parseInt, so they must be integer values
            // that fit in an int.
            audioVolumeWeight.uid = Integer.parseInt(entry.getKey().toString());

            // Same level-to-volume scale as the local entry, with no mute check for remote users.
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
        // Holds the mix lock so mMixAudioWrap cannot change while its listener is fetched and
        // called.
        synchronized (mMixAudioWrapLock) {
            if (mMixAudioWrap != null) {
                // Assumes the wrapper is an ExtAudioWrapper; any other type throws
                // ClassCastException.
                AudioInput.OnSurroundMusicStatusListener listener = ((ExtAudioWrapper) mMixAudioWrap).getOnSurroundMusicStatusListener();
                if (listener != null) {
                    listener.OnSurroundMusicStatus(statusCode, cacheID, curveID);
                }
            }
        }
    }


    /**
     * KTV 混音是否进行中
     */
    private boolean mMixingKTV = false;

    public void startMix_KTV() {
        mMixingKTV = true;

        // Recording mix starts only when isMixed is false; mMixingKTV is set either way.
        if (!isMixed) {
            MyAudioApi.getInstance(getContext()).startRecordMix(2048, mSampleRate, 2);
        }
    }

    public void stopMix_KTV() {
        // Mirrors startMix_KTV: the recording mix stops only when isMixed is false.
        if (!isMixed) {
            MyAudioApi.getInstance(getContext()).stopRecordMix();
        }
        mMixingKTV = false;
    }

}
