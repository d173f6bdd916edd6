package com.dorviria.piplineext.logger;

/** Conference lifecycle events written to the push logs. */
public interface IActiveLog {
    /** The engine (filter group) chosen for the push. */
    void pushFilter(String filterGroup);

    void conferenceStart(int timestamp);

    void conferenceStop(int timestamp, int reason);
}
