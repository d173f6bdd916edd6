package com.dorviria.piplineext.logger;

import com.dorviria.pipline.MomoInterface.logger.IMomoPipelineWatcher;

/** A watcher that also logs conference lifecycle events. */
public interface IMomoPipelineWatcherDev extends IMomoPipelineWatcher, IActiveLog {
}
