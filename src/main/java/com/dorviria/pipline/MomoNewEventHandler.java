package com.dorviria.pipline;

import android.os.Looper;
import android.os.Message;

import com.dorviria.pipline.logger.PipelineLog;

/**
 * The event handler of a MomoProcessingPipeline. Codecs post MomoEvent codes (what) with a detail
 * value (arg1) and themselves (obj); each code is sorted by MomoEvent's masks: a code with the
 * error field set is an error (a network error goes to onConnectError), a code whose type byte is
 * MASK_START or MASK_STOP is a start or stop of the record, and any other code is information.
 * Listeners given to the remove methods no longer hear events.
 */
public class MomoNewEventHandler extends MomoEventHandler {
    private static final String TAG = "MomoNewEventHandler";

    public MomoNewEventHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        PipelineLog.getInstance().d(TAG, "event " + Integer.toHexString(what) + ", " + msg.arg1 + ", " + msg.arg2);
        if ((what & MomoEvent.MASK_ERROR) != 0) {
            boolean network = MomoEvent.getIsNetWorkError(what);
            for (OnErrorListener listener : onErrorListeners) {
                if (onErrorDestoryListeners.contains(listener)) {
                    continue;
                }
                if (network) {
                    listener.onConnectError(what, msg.arg1, msg.obj);
                } else {
                    listener.onError(what, msg.arg1, msg.obj);
                }
            }
        } else if ((what & MomoEvent.MASK_TYPE) == MomoEvent.MASK_START) {
            for (OnRecordStateListener listener : onRecordStateListeners) {
                if (!onRecordDestoryListeners.contains(listener)) {
                    listener.onRecordPrepared(msg.obj);
                }
            }
        } else if ((what & MomoEvent.MASK_TYPE) == MomoEvent.MASK_STOP) {
            for (OnRecordStateListener listener : onRecordStateListeners) {
                if (!onRecordDestoryListeners.contains(listener)) {
                    listener.onRecordStop(msg.obj);
                }
            }
        } else {
            for (OnInfoListener listener : onInfoListeners) {
                if (!onInfoDestoryListeners.contains(listener)) {
                    listener.onInfo(what, msg.arg1, msg.obj);
                }
            }
        }
    }
}
