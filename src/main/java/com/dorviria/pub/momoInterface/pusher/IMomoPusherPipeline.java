/*
 * Declares a pusher subtype of IPusherPipeline that adds a single-push call and pause and resume
 * for screen pushing.
 */
package com.dorviria.pub.momoInterface.pusher;

public interface IMomoPusherPipeline extends IPusherPipeline {

    void pushSingle();

    void pauseScreenPusher();

    void resumeScreenPusher();
}
