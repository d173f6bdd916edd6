/*
 * Gives an empty body for each listed callback of MRtcEventHandler, plus two extra hooks, so a
 * subclass overrides only the events it cares about and silently ignores the rest.
 */
package com.dorviria.piplineext.codec;

import com.talvetra.mediacore.coninf.MRtcEventHandler;

/**
 * Declared abstract although no method is left unimplemented, so it can only be used through a
 * subclass.
 */
public abstract class RtcEventHandlerAdapter implements MRtcEventHandler {

    @Override
    public void onJoinChannelSuccess(String channel, long uid, int elapsed) {

    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onUserOffline(long uid, int reason) {

    }

    @Override
    public void onFirstRemoteVideoDecoded(long uid, int width, int height, int elapsed) {

    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onAudioMixingFinished() {

    }

    @Override
    public void onWarning(int warnCode) {

    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {

    }


    @Override
    public void onUserMuteVideo(int uid, boolean muted) {

    }

    @Override
    public void onJoinChannelfail(String channel, long uid, int elapsed) {

    }

    public void onKickOut(String roomId, long uid) {

    }

    /**
     * 当前房间的网络状况
     */
    public void onRoomVideoQosChanged(String roomId, int quality, int type) {

    }


}
