package com.dorviria.pipline.logger.model;

/**
 * 直播辅助码率动态调整日志
 */

public class PushLiveBitrateChangeModel extends MomoLogModel {
    /**
     * Timestamp goes to slot 0, as in the other log models, and bitrate to slot 1.
     */
    public static int LOG_KEY_BITRATE = 1;
    public static int LOG_KEY_TIMESTAMP = 0;

    public PushLiveBitrateChangeModel() {
        parmeter = new String[2];
        parmeter[0] = " ";
        parmeter[1] = " ";
    }
}
