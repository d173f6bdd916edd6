/*
 * Carries recording and push configuration on top of MRCoreParameters, mostly as public fields
 * with defaults that callers set directly. The level-change values are private and changed only
 * through setters that ignore input of zero or below, so they always stay positive. The UDP push
 * flag is stored as a boolean but read back as the integer 1 or 0.
 */
package com.dorviria.pipline.config;

import com.core.glcore.config.MRCoreParameters;
import com.dorviria.pipline.MomoInterface.MomoPipeline;

public class MRRecordParameters extends MRCoreParameters {
    public int[] cutVer;
    /**
     * By default the renderer draws 20 frames per second while the encoder takes 15.
     */
    public int mRenderRate = 20;                          //Renderer Drawing FPS
    public int mCodecRate = 15;                           // Encoder FPS

    public boolean isLandMode = false;
    public boolean isCameraCodec = false;

    // 性能监控相关
    public boolean mPolicyDropFrameEnable = false;                                                                  // 性能调节---是否允许调节档位 向下调档
    public long mPolicyDropFrameBaseMarker = 2000;                                                   // 性能调节---动态调节基准门限
    public long mPolicyDropFrameHighMarker = 5000;                                                   // 软编性能与发送带宽----动态调节向下出发门限
    public long mPolicyBufferCheckCount = 5;                                                                        // 发送性能检测次数

    public boolean mPolicyVideoDynamicScaling = false;                                                              // 是否允许动态切换分辨率-----自动升档

    public int mPolicyVideoResolutionLevel = -1;                                                                    // 当前配置分辨率

    /**
     * Left at 0.0f unless a caller assigns it.
     */
    public float downSampleScale;                                                                   // DownSample_Scale
    /**
     * These two values have defaults of 5 and 6.
     */
    private int mLevelChangeMax = 5;                                                                                // 分辨率动态调整
    private int mLevelChangeScaling = 6;                                                                            // 分辨率动态调整---间隔6次评估  升档
    public boolean mLinkMicEnableLog = false;
    public String mLinkMicLogPath = null;

    private boolean enable_push_warning = false;

    public String mRtmpPath;
    public String mPlayUrlExt;
    public MomoPipeline.DecodeType mType;
    private boolean isUdpPush = false;

    public int mScreenOrientation;
    public int mScreenRecordWidth;
    public int mScreenRecordHeight;
    public String mUserSig;
    public int mUid;

    public long sendSeiInterval = 1000;

    public boolean isEnablePushWarning() {
        return enable_push_warning;
    }

    public void setEnablePushWarning(boolean enable_push_warning) {
        this.enable_push_warning = enable_push_warning;
    }

    public int getLevelChangeMax() {
        return mLevelChangeMax;
    }

    public void setLevelChangeMax(int levelChangeMax) {
        // For example, setLevelChangeMax(0) or a negative value keeps the previous value, which is
        // 5 by default.
        if (levelChangeMax > 0) {
            mLevelChangeMax = levelChangeMax;
        }
    }

    public int getLevelChangeScaling() {
        return mLevelChangeScaling;
    }

    public void setLevelChangeScaling(int levelChangeScaling) {
        // Values of zero or below are ignored here as well, keeping the default of 6.
        if (levelChangeScaling > 0) {
            mLevelChangeScaling = levelChangeScaling;
        }
    }

    public void setUdpLink(boolean udpLink) {
        isUdpPush = udpLink;
    }

    public int isUdpLink() {
        // Returns 1 when UDP push is enabled and 0 otherwise, rather than a boolean.
        return isUdpPush ? 1 : 0;
    }
}
