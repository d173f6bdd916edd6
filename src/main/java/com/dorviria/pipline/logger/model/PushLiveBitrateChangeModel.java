package com.dorviria.pipline.logger.model;

/**
 * 直播辅助码率动态调整日志
 */

public class PushLiveBitrateChangeModel extends MomoLogModel {
    /**
     * Both keys are 0 and share slot 0; slot 1 only ever prints a space.
     */
    public static int LOG_KEY_BITRATE = 0;
    public static int LOG_KEY_TIMESTAMP = 0;

    public PushLiveBitrateChangeModel() {
        parmeter = new String[2];
        parmeter[0] = " ";
        parmeter[1] = " ";
    }
}
