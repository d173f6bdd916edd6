package com.dorviria.pipline.MomoInterface;

import android.opengl.EGLContext;

import com.dorviria.pipline.MomoInterface.audio.ISurroundMusic;
import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.pipline.config.MRRecordParameters;
import com.talvetra.baseutil.SavedFrames;

/**
 * An encoder/pusher that a MomoSurfaceRender draws frames into and the pipeline starts and stops.
 * startRecord also joins the codec's room; the WithNotJoinRoom/WithNotLeaveRoom variants start or
 * stop the codec while the room is joined or left separately through JoinRoom/LeaveRoom.
 */
public interface MomoCodec {
    enum MomoCodecState {
        WAIT, START, STOP
    }

    void startRecord(MRRecordParameters parameters, EGLContext sharedContext);

    void startRecordWithNotJoinRoom(MRRecordParameters parameters, EGLContext sharedContext);

    void stopRecord();

    void stopRecordWithNotLeaveRoom();

    void stopCodec();

    void stopConf();

    void JoinRoom(String roomId, int isResetRoom);

    void LeaveRoom();

    void resetCodec(MomoSurfaceRender render, MRRecordParameters parameters);

    void rendFrameBufferToCodec();

    void writeAudioSample(SavedFrames frames);

    /** The music/effect mixer whose audio the codec mixes into what it sends. */
    void addExtAudio(ISurroundMusic surroundMusic);
}
