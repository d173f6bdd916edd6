package com.dorviria.pipline.MomoInterface.logger;

/** A watcher for an auxiliary (link-mic) push stream. */
public interface IMomoPipelineWatcherAid extends IMomoPipelineWatcher {
}
