// Stand-in for the maker's media SDK codec filter base (com.dorviria.pipline.codec), not served on any registry: only the members this project calls; there is no encoder behind it (starting a record starts the filter's own muxer).
package com.dorviria.pipline.codec;

import android.content.Context;
import android.opengl.EGLContext;
import android.view.Surface;

import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.MomoInterface.audio.ISurroundMusic;
import com.dorviria.pipline.MomoInterface.logger.IMomoPipelineWatcher;
import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.meidautil.MediaEncoderWrapper;
import com.dorviria.pipline.meidautil.MuxerWrapper;
import com.talvetra.baseutil.SavedFrames;

import java.nio.ByteBuffer;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * The base of every encoder/pusher filter: a GL target the root render draws into, plus the
 * push-log values its subclasses fill in. Everything the real base does with an encoder does
 * nothing here.
 */
public class MediaBaseCodecFilter extends BasicFilter implements MomoCodec {

    /** Values collected for the push logs. */
    public static class MediaLogsValOfPush {
        public String UUID;
        public String channelID;
        public String conferenceType;
        public String newUrl;
        public String publishType;
        public String pullDetailData;
        public String pushUrl;
        public String sdkVersion;
        public String serverIp;
        public boolean onEnterRoomSucced;
        public float masterAudioLevel;
        public double videoBitrate;
        public long aCaptureSize;
        public long aEncodeSize;
        public long aReceiveSize;
        public long aSendSize;
        public long appCpu;
        public long audioBitrate;
        public long audioBitrateSetByUser;
        public long audioDynamicBitrate;
        public long audioMute;
        public long audioPlayLag;
        public long audioRenderTime;
        public long avFlag;
        public long businessType;
        public long capHeight;
        public long capWidth;
        public long cdnVideoHeight;
        public long cdnVideoWidth;
        public long clientRole;
        public long codecFilterType;
        public long duration;
        public long errcode;
        public long gopDuration;
        public long innerStartTime;
        public long isDynamicChannelKey;
        public long isSimulators;
        public long isUdpLink;
        public long joinDuration;
        public long onIsPublishing;
        public long receiveSize;
        public long sendsize;
        public long sysCpu;
        public long transOpt;
        public long userid;
        public long vEncodeCount;
        public long vEncodeSize;
        public long vReceiveSize;
        public long vSendSize;
        public long videoBitrateSetByuser;
        public long videoFramerate;
        public long videoHeight;
        public long videoMute;
        public long videoWidth;
    }

    /** Writes push-log events; with no log service here they are dropped. */
    public static class MediaLogsReporters {
        public void mediaLogs2(String key, Object... values) {}
        public void conferenceStart(boolean host, int role, long userId) {}
        public void conferenceStop(boolean host, int role, long receiveSize, int flag, long userId, int reason) {}
        public void confRenderStart(boolean host, int role, long userId) {}
        public void confRenderStop(boolean host, int role, long userId, int reason) {}
        public void pushWatch_v3() {}
        public void pullWatch_v3() {}
        public void pushRestart(String newUrl, String oldUrl) {}
        public void pushLevelChange(boolean host, int a, int b, int c, int d, String evt, int widthWas, int heightWas,
                                    int bitRateWas, int bitRateIs, int fps, int codecRate) {}
    }

    private final Context mContext;
    protected MRRecordParameters mrCoreParameters;
    protected final MediaLogsValOfPush mediaLogsValOfPush = new MediaLogsValOfPush();
    protected final MediaLogsReporters mediaLogsReporters = new MediaLogsReporters();
    protected volatile MomoCodecState state = MomoCodecState.WAIT;
    protected IMomoPipelineWatcher mWatcher;
    protected ISurroundMusic mMixAudioWrap;
    protected String seiPlayLoad;
    protected String mChannelID;
    protected String mUserSig;
    protected boolean isAudioOnly;
    protected boolean mIsRunning;
    protected boolean isStop;
    protected int reConnectTimes;
    protected int mRoomType;
    private long mNetAnchorTime;

    public MediaBaseCodecFilter(Context context) {
        mContext = context;
    }

    public Context getContext() { return mContext; }

    public MRRecordParameters getParameters() { return mrCoreParameters; }

    public void setParameters(MRRecordParameters params) { mrCoreParameters = params; }

    public void setRunOnSimulators(boolean runOnSimulators) {
        if (mrCoreParameters != null) {
            mrCoreParameters.isRunSimulators = runOnSimulators;
        }
    }

    public long getNetAnchorTime() { return mNetAnchorTime; }

    public void setNetAnchorTime(long time) { mNetAnchorTime = time; }

    public String logGetIMWatch() { return ""; }

    protected void onPusherError(int what, int extra) {}

    protected void stopMediaLogsUpload() {}

    protected boolean isHeadsetOn(Context context) {
        android.media.AudioManager audioManager = context == null ? null
                : (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.isWiredHeadsetOn();
    }

    protected void logHasHeadSet() {}

    // MomoCodec: no encoder runs here; starting and stopping the record starts and stops the
    // filter's muxer (generateMuxerWrapper), as the encoder would.
    @Override public void startRecord(MRRecordParameters parameters, EGLContext sharedContext) { startMuxing(true); }
    @Override public void startRecordWithNotJoinRoom(MRRecordParameters parameters, EGLContext sharedContext) { startMuxing(true); }
    @Override public void stopRecord() { startMuxing(false); }
    @Override public void stopRecordWithNotLeaveRoom() { startMuxing(false); }

    /**
     * generateMuxerWrapper returns null in this base, so unless a subclass returns a muxer,
     * starting or stopping a record here changes nothing, and no MediaCodec encoder is ever
     * started.
     */
    private void startMuxing(boolean start) {
        MuxerWrapper muxer = generateMuxerWrapper();
        if (muxer == null) {
            return;
        }
        if (start) {
            muxer.startMuxing();
        } else {
            muxer.stopMuxing();
        }
    }
    @Override public void stopCodec() {}
    @Override public void stopConf() {}
    @Override public void JoinRoom(String roomId, int isResetRoom) {}
    @Override public void LeaveRoom() {}
    @Override public void resetCodec(MomoSurfaceRender render, MRRecordParameters parameters) { mrCoreParameters = parameters; }
    @Override public void rendFrameBufferToCodec() {}
    @Override public void writeAudioSample(SavedFrames frames) {}

    public MediaBaseCodecFilter getFilter() { return this; }
    public MomoCodecState getPlayState() { return state; }
    public MediaEncoderWrapper getEncoderWrapper() { return null; }
    public MuxerWrapper generateMuxerWrapper() { return null; }
    public Surface codecSurface() { return null; }
    public void prepareRecord(MRRecordParameters parameters) {}
    protected void drawFrame() {}
    public boolean isSupportAudioRecord() { return false; }
    public void setLocation(float latitude, float longitude) {}
    public void setVideoOrientation(int orientation) {}
    public void startMuxer() {}
    public void writeSoftEncodeData(ByteBuffer byteBuffer) {}
    public void writeExternEncodeData(ByteBuffer data) {}
    public boolean writeFakeFrame(ByteBuffer buffer) { return false; }
    public void setSei(String sei) { seiPlayLoad = sei; }
    public void setSei(String merge, String master) { seiPlayLoad = master; }
    public void setMergeSei(String merge) {}
    public void clearSei() { seiPlayLoad = null; }
    public void ignoreWriterSEI(boolean ignore) {}
    @Override
    public void addExtAudio(ISurroundMusic surroundMusic) { mMixAudioWrap = surroundMusic; }
    public void enableAudioVolumeIndication(int interval, int smooth) {}
    public void setWatcher(IMomoPipelineWatcher watcher) { mWatcher = watcher; }
    public void sendMessageEx(String msg) {}
    public int getCodecType() { return 0; }
    public boolean isCameraCodec() { return false; }
    protected void pushStart_v3() {}
    protected void pushStop_v3() {}
    public void pushOrpullWatch() {}
    protected void pullStart_v3() {}
    protected void pullStop_v3() {}
    public long getAcodecSendSize() { return 0; }
    public long getVcodecSendSize() { return 0; }
    public long getAverageSendBitRateB() { return 0; }
    public long getRxbytes() { return 0; }
    public int getReConnectTimes() { return reConnectTimes; }
}
