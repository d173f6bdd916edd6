// Stand-in for the 3T (wushuangtech) RTC engine SDK, not served on Maven: only the members this project calls; no engine here, so no room is ever entered and no media flows.
package com.wushuangtech.api;

/** A receiver of the engine's encoded video. */
public interface VideoSender {
}
