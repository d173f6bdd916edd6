package com.dorviria.pipline.MomoInterface.logger;

/** Writes the push logs of one codec, reading its statistics through IMediaLogger. */
public interface IMomoPipelineWatcher {
    void addMediaLogger(IMediaLogger mediaLogger);
}
