package com.talvetra.baseutil;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Holds playback statistics pushed in by the caller and renders them as text in a TextView, either
 * one it builds with RelativeLayout params or one passed in. setPullDebugInfoParms turns
 * cumulative byte and frame counters into a frame rate and bitrates by comparing each call with
 * the previous one over elapsed realtime. showInfos then writes a formatted snapshot in PULL mode,
 * while any other mode leaves the view as it is. reset clears the statistics and the rate
 * baseline; because showInfos calls setText, it must run on the thread that owns the view.
 */
public final class DebugInfos {
    /**
     * Any mode other than PULL goes to showPushInfos, which writes nothing.
     */
    public static final int PULL = 1;
    public static final int PUSH = 2;
    public static final String TAG = "DebugInfos";

    private int mode = 0;
    /**
     * -1 means not yet set, and reset restores -1.
     */
    private int enable = -1;
    private int baseMark = -1;
    private int speedupMark = -1;
    private int dropMark = -1;
    private float speedRate = -1;
    private TextView mDebugInfoView;
    /**
     * First-render times start at -1, but reset sets them to 0.
     */
    private int videoFirstRender = -1;
    private int audioFistRender = -1;
    private boolean droping = false;
    private int dropingCount = 0;
    /**
     * Counts refreshes of the view; showPullInfos pre-increments it, so the first display reads 1.
     */
    private long mShowupDebugInfoIndex = 0;

    /**
     * Filled only by the Context constructor; with a supplied view it stays empty.
     */
    private String dns = "";
    // P2P info
    private int    mTransferType = 0;
    private List<String> mTargets;
    private String mUserPeer = null;

    private String url;
    private String cpuAndMem;
    private String pullDetects;
    private int    fps;
    private long audioBitRate;
    private long videoBitRate;
    /**
     * -1 marks that no earlier sample exists, so the next call reports zero rates.
     */
    private long currentTimeMs = -1;
    /**
     * Cumulative counters from the previous call, subtracted from the next call's values.
     */
    private long pre_VideoOutputFrames = 0;
    private long pre_AudioSize = 0;
    private long pre_VideoSize = 0;

    private int videoBuffer;
    private int audioBuffer;
    private int delay;

    private int width = 0;
    private int height = 0;

    public final void setUrl(String url) {
        this.url = url;
    }

    public DebugInfos(Context context, int mode) {
        this.mode = mode;
        DebugLog.d(TAG, "DebugInfos mode" + this.mode + " " + (mDebugInfoView == null));
        if (mDebugInfoView == null) {
            this.mDebugInfoView = new TextView(context);
            mDebugInfoView.setTextColor(Color.RED);
            mDebugInfoView.setGravity(Gravity.RIGHT);
            // These rules take effect when the view is added to a RelativeLayout; it spans the
            // parent's width, right-aligned and centred vertically.
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            ((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            ((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
            mDebugInfoView.setLayoutParams(params);
            // Runs an external getprop process on the constructing thread and waits for its first
            // output line.
            dns = getLocalDNS();
        }
    }

    public DebugInfos(TextView mDebugInfoView, int mode) {
        this.mode = mode;
        this.mDebugInfoView = mDebugInfoView;
        DebugLog.d(TAG, "DebugInfos mode" + this.mode);
    }

    public final TextView getTextView() {
        return mDebugInfoView;
    }

    public final void showInfos() {
        DebugLog.d(TAG, "showInfos mode" + mode);
        if (mode == PULL)
            showPullInfos();
        else
            showPushInfos();
    }

    public final void setSpeedupParms(int enable, int basemark, int speedupmark, int dropmark, float speedrate) {
        this.enable = enable;
        this.baseMark = basemark;
        this.speedupMark = speedupmark;
        this.dropMark = dropmark;
        this.speedRate = speedrate;
    }

    public final void setPullDebugInfoWH(int width , int height){
        this.width = width;
        this.height = height;
    }

    public final void setP2PInfo(int transferType, List<String> targets, String userPeer) {
        this.mTransferType = transferType;
        this.mTargets = targets;
        this.mUserPeer = userPeer;
    }

    public final void setPullDebugInfoParms(long AudioSize, long VideoSize, long VideoOutputFrames,
                                            int AudioFristRender, int VideoFirstRender,
                                            int videoBuffer, int audioBuffer, int delay,
                                            String cpuAndMem, String pullDetect) {
        long current = SystemClock.elapsedRealtime();
        // The first sample after construction or reset only records a baseline.
        if (currentTimeMs != -1 ) {
            // Measured in milliseconds, so calls less than a second apart still yield rates.
            long elapsedMs = current - currentTimeMs;
            if (elapsedMs != 0) {
                // Example: 150 new frames over 5000 ms gives 30.
                fps = (int) ((VideoOutputFrames - pre_VideoOutputFrames) * 1000 / elapsedMs);
                // elapsedMs << 10 is elapsedMs * 1024, so this is kbit/s. Example: 256000 bytes over
                // 2000 ms gives 2048000000 / 2048000 = 1000.
                audioBitRate = ((AudioSize - pre_AudioSize) * 8 * 1000) / (elapsedMs << 10);
                // Integer division truncates: 1023 new bytes over 1000 ms gives 8184000 / 1024000
                // = 7, not 8.
                videoBitRate = ((VideoSize - pre_VideoSize) * 8 * 1000) / (elapsedMs << 10);
                DebugLog.d(TAG, "fps " + (VideoOutputFrames - pre_VideoOutputFrames) + "   " + fps);
                DebugLog.d(TAG, "audioBitRate " + (AudioSize - pre_AudioSize) + "   " + audioBitRate);
                DebugLog.d(TAG, "videoBitRate " + (VideoSize - pre_VideoSize) + "   " + videoBitRate);
            } else {
                // Two calls in the same millisecond would divide by zero, so the rates are zeroed
                // instead.
                fps = 0;
                audioBitRate = 0;
                videoBitRate = 0;
            }
        } else {
            fps = 0;
            audioBitRate = 0;
            videoBitRate = 0;
        }
        // If a counter is lower than on the previous call, the next rate comes out negative.
        pre_AudioSize = AudioSize;
        pre_VideoSize = VideoSize;
        pre_VideoOutputFrames = VideoOutputFrames;
        // The clock is read again here, so the next interval starts after this bookkeeping rather
        // than at current.
        currentTimeMs = SystemClock.elapsedRealtime();
        this.videoBuffer = videoBuffer;
        this.audioBuffer = audioBuffer;
        this.delay = delay;
        this.cpuAndMem = cpuAndMem;
        this.pullDetects = pullDetect;
        this.videoFirstRender = VideoFirstRender;
        this.audioFistRender = AudioFristRender;
    }


    /**
     * Each call with true adds one, consecutive true calls included; false only clears the flag.
     */
    public final void dropFrameMessage(boolean isDroping) {
        this.droping = isDroping;
        if (droping) {
            dropingCount++;
        }
    }

    private void showPushInfos() {


    }


    private void showPullInfos() {
        // Without a view nothing is shown and the index is not advanced.
        if (mDebugInfoView != null) {
            StringBuilder ret = new StringBuilder();
            ret.append("i: " + (++mShowupDebugInfoIndex) + "\n");
            ret.append("fps: " + fps + "/" + width + "/" + height + "\n");
            ret.append("delay: " + delay + "\n");
            ret.append("dns: " + dns + "\n");
            ret.append("droping: " + droping + "/" + dropingCount + "\n");
            ret.append("v buffer: " + videoBuffer + " Ms\n");
            ret.append("a buffer: " + audioBuffer + " Ms\n");
            ret.append("bitrate/v/a: " +videoBitRate+"/"+audioBitRate+" kbps\n");
            ret.append("cpu/mem : " + cpuAndMem + " MB\n");
            ret.append("pullDetect:" + pullDetects + "\n");
            ret.append("firstRender v/a: " + videoFirstRender + "/" + audioFistRender + " Ms\n");
            ret.append("speedUp: " + enable + "," + baseMark + "," + speedupMark + "," + dropMark + "," + speedRate + "\n");
            // A null url prints as the text null; after reset it is empty.
            ret.append(url + "\n");

            ret.append("proxy mode :"+(mTransferType == 0 ? "TRANSFER_TYPE_P2P" : "TRANSFER_TYPE_HTTP") + "\n");

            // Targets and the current id are written only when set, and reset does not clear them.
            if (mTargets != null) {
                for (String target : mTargets) {
                    ret.append("TargetId :" + target + "\n");
                }
            }

            if (mUserPeer != null) {
                ret.append("CurrentId :" + mUserPeer + "\n");
            }

            mDebugInfoView.setText(ret.toString());
        }
    }

    /**
     * Leaves mode, view, dns and P2P info as they are, and sets the strings to empty rather than
     * null.
     */
    public final void reset() {
        DebugLog.d(TAG, "reset");
        this.mShowupDebugInfoIndex = 0;
        this.enable = -1;
        this.baseMark = -1;
        this.speedupMark = -1;
        this.dropMark = -1;
        this.speedRate = -1;
        this.droping = false;
        this.dropingCount = 0;
        this.pullDetects = "";
        this.url = "";
        this.cpuAndMem = "";

        fps = 0;
        videoBuffer = 0;
        audioBuffer = 0;
        delay = 0;
        videoFirstRender = 0;
        audioFistRender = 0;
        // Restoring -1 makes the next setPullDebugInfoParms call start a new baseline instead of
        // measuring across the reset.
        currentTimeMs = -1;
        audioBitRate = 0;
        videoBitRate = 0;
        pre_VideoOutputFrames = 0;
        pre_AudioSize = 0;
        pre_VideoSize = 0;
        this.width = 0;
        this.height = 0;

    }

    /**
     * Returns the first line of getprop output, or null when the process cannot start or prints
     * nothing; IOExceptions are swallowed.
     */
    private String getLocalDNS() {
        String line = null;
        BufferedReader reader = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop net.dns1");
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            line = reader.readLine();
        } catch (IOException ex) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (p != null) {
                // The process is destroyed after one line is read, whether or not it has exited.
                p.destroy();
            }
        }
        return line;
    }
}
