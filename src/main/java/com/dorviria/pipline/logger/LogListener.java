package com.dorviria.pipline.logger;

/** A local log file writer the app can hand to the module register. */
public interface LogListener {
}
