package com.dorviria.pipline.MomoInterface.logger;

/** Camera processing counters the push-log watchers read. */
public interface ICameraLogger {
    long getFaceDetectionCount();

    long getFaceDetectionDuration();

    long getCpuVideoProcessingCount();

    long getCpuVideoProcessingDuration();

    long getGpuVideoProcessingCount();

    long getGpuVideoProcessingDuration();
}
