/*
 * Adds three conference lifecycle lines to the push-log watcher, each sent through report, which
 * drops the line when no LogStringCallback is set.
 */
package com.dorviria.piplineext.logger;

import com.dorviria.pipline.logger.MomoPipelineWatcherAid;

/** The link-mic watcher: push logs plus the conference lifecycle lines. */
public class MomoPipelineWatcherDev extends MomoPipelineWatcherAid implements IMomoPipelineWatcherDev {
    static final String LOG_TYPE_PUSH_FILTER = "v2.pushFilter";
    static final String LOG_TYPE_CONFERENCE_START = "v2.conferenceStart";
    static final String LOG_TYPE_CONFERENCE_STOP = "v2.conferenceStop";

    public MomoPipelineWatcherDev(String cStr) {
        super(cStr);
    }

    @Override
    public void pushFilter(String filterGroup) {
        // Stamps the line with the current wall-clock milliseconds, whereas the conference lines
        // carry the timestamp the caller passes in.
        report(LOG_TYPE_PUSH_FILTER, "{" + System.currentTimeMillis() + "," + filterGroup + "}");
    }

    @Override
    public void conferenceStart(int timestamp) {
        report(LOG_TYPE_CONFERENCE_START, "{" + timestamp + "}");
    }

    @Override
    public void conferenceStop(int timestamp, int reason) {
        report(LOG_TYPE_CONFERENCE_STOP, "{" + timestamp + "," + reason + "}");
    }
}
