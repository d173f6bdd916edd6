/*
 * Dispatches pipeline messages to three sets of listener callbacks (info, error and record-state)
 * on the Looper given to the constructor. Callers register listeners with the add methods and
 * remove them one at a time or all at once. Each message's what picks the set, and arg1, arg2 and
 * obj are passed through unchanged, while what itself is not forwarded. The sets are
 * CopyOnWriteArraySet, so dispatch walks a snapshot, and a listener added or removed during a
 * callback takes effect from the next message.
 */
package com.dorviria.pipline;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.logger.PipelineLog;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MomoEventHandler extends Handler {

    private final String EVENT_TAG = "MomoEventHandler";

    /**
     * Used as Message.what: 100 and 101 go to record-state listeners, 102, 103, 105, 106 and 107
     * go to info listeners, and 104, 108 and 109 reach no listener.
     */
    public static final int MEDIA_RECORDER_EVENT_START               = 100;
    public static final int MEDIA_RECORDER_EVENT_STOPED              = 101;
    public static final int MEDIA_RECORDER_EVENT_PUBLISHING          = 102;
    public static final int MEDIA_RECORDER_EVENT_BUFFERLING_START    = 103;
    public static final int MEDIA_RECORDER_EVENT_BUFFERLING          = 104;
    public static final int MEDIA_RECORDER_EVENT_BUFFERLING_END      = 105;
    public static final int MEDIA_RECORDER_EVENT_BITRATEADAPT_START  = 106;
    public static final int MEDIA_RECORDER_EVENT_BITRATEADAPT_END    = 107;
    public static final int MEDIA_RECORDER_EVENT_QUALITY_UPDATE  = 108;
    public static final int MEDIA_RECORDER_EVENT_RTCSTARS_UPDATE = 109;



    /**
     * 200 goes to info listeners, 201 is dropped and 300 goes to error listeners.
     */
    public static final int MEDIA_RECORDER_EVENT_INFO                = 200;
    public static final int MEDIA_RECORDER_FRAMERATE_INFO            = 201;
    public static final int MEDIA_RECORDER_EVENT_ERROR               = 300;



    /**
     * Set semantics ignore a duplicate add, so a listener registered twice is called once per
     * message. Add and remove lock the set itself, and handleMessage takes the same lock while
     * dispatching in every routed case except MEDIA_RECORDER_EVENT_INFO, so an add from another
     * thread waits until that dispatch ends.
     */
    protected Set<OnErrorListener> onErrorListeners = new CopyOnWriteArraySet<OnErrorListener>();
    protected Set<OnInfoListener> onInfoListeners = new CopyOnWriteArraySet<OnInfoListener>();
    protected Set<OnRecordStateListener> onRecordStateListeners = new CopyOnWriteArraySet<>();

    protected Set<OnInfoListener> onInfoDestoryListeners = new CopyOnWriteArraySet<OnInfoListener>();
    protected Set<OnErrorListener> onErrorDestoryListeners = new CopyOnWriteArraySet<OnErrorListener>();
    protected Set<OnRecordStateListener> onRecordDestoryListeners = new CopyOnWriteArraySet<>();

    /**
     * handleMessage runs on this looper's thread, so every listener callback runs there too.
     */
    public MomoEventHandler(Looper looper) {
        super(looper);
    }

    public void addOnInfoListener(OnInfoListener listener) {
        synchronized (onInfoListeners) {
            onInfoListeners.add(listener);
        }
    }

    public void addOnErrorListener(OnErrorListener listener) {
        synchronized (onErrorListeners) {
            onErrorListeners.add(listener);
        }
    }

    public void addOnRecordStateListener(OnRecordStateListener listener) {
        synchronized (onRecordStateListeners) {
            onRecordStateListeners.add(listener);
        }
    }



    /**
     * Removes the listener from onInfoListeners, which handleMessage iterates.
     */
    public void removeOnInfoListener(MomoEventHandler.OnInfoListener listener) {
        synchronized (onInfoListeners) {
            onInfoListeners.remove(listener);
        }

    }

    public void removeOnErrorListener(MomoEventHandler.OnErrorListener listener) {
        synchronized (onErrorListeners) {
            onErrorListeners.remove(listener);
        }
    }

    public void removeOnRecordStateListener(OnRecordStateListener listener) {
        synchronized (onRecordStateListeners) {
            onRecordStateListeners.remove(listener);
        }
    }

    boolean onErrorRemove = false;
    boolean onInfoRemove = false;
    boolean onRecordRemove = false;

    /**
     * Sets a flag and clears the registered listeners.
     */
    public void removeAllOnInfoListener() {
        // Unlike removeOnInfoListener, this does not lock the set; clear() on a copy-on-write set
        // lets any dispatch already iterating finish on its snapshot.
        onInfoRemove = true;
        onInfoListeners.clear();
    }

    public  void removeAllOnErrorListener() {
       onErrorRemove = true;
       onErrorListeners.clear();
    }

    public void removeAllOnRecordStateListener() {
       onRecordRemove = true;
       onRecordStateListeners.clear();
    }

    /**
     * what receives msg.arg1 and extra receives msg.arg2, not the Message's own what code.
     */
    public interface OnInfoListener {
        void onInfo(int what, int extra,Object obj);
    }

    /**
     * handleMessage calls onError for MEDIA_RECORDER_EVENT_ERROR, with arg1 and arg2 as what and
     * extra.
     */
    public interface OnErrorListener {
        void onError(int what, int extra,Object obj);
        void onConnectError(int what, int extra,Object obj);
    }

    /**
     * obj is the Message's obj, passed unchanged to both callbacks.
     */
    public interface OnRecordStateListener {
        void onRecordPrepared(Object obj);
        void onRecordStop(Object obj);
    }


    /**
     * Declares how native events are posted, either at once or after a delay, with a plain object
     * or a MomoCodec payload; this class does not implement it.
     */
    public interface IMomoPostEvent {
        void postEventFromNative(int what, int arg1, int arg2, Object obj);
        void postEventFromNativeDelay(int what, int arg1, int arg2, Object obj,long delay);
        void postEventFromNativeMomoCodec(int what, int arg1, int arg2, MomoCodec codec);
        void postEventFromNativeMomoCodecDelay(int what, int arg1, int arg2, MomoCodec codec,long delay);
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message is logged at error level, including ones that are later ignored.
        PipelineLog.getInstance().e("MomoEventHandler","handleMessage what:"
                +msg.what+";msg.arg1:"+msg.arg1+";;msg.arg2:"+msg.arg2+";mPlayStatus:");
        switch (msg.what) {
            case MEDIA_RECORDER_EVENT_INFO:
                // The isEmpty check skips the loop when nothing is registered; this case iterates
                // without locking the set.
                if (!onInfoListeners.isEmpty()) {
                    for (MomoEventHandler.OnInfoListener listener : onInfoListeners) {
                        listener.onInfo(msg.arg1, msg.arg2, msg.obj);
                    }
                }
                break;
            case MEDIA_RECORDER_FRAMERATE_INFO:
                // frame-rate info is not forwarded to listeners
                break;
            case MEDIA_RECORDER_EVENT_ERROR:
                if (!onErrorListeners.isEmpty()) {
                    synchronized (onErrorListeners) {
                        for (MomoEventHandler.OnErrorListener listener : onErrorListeners) {
                            listener.onError(msg.arg1, msg.arg2, msg.obj);
                        }
                    }
                }
                break;
            // START invokes onRecordPrepared; STOPED invokes onRecordStop.
            case MEDIA_RECORDER_EVENT_START:
                // Because Java monitors are reentrant, a listener that calls add or remove on this
                // handler during the callback re-enters the held lock without blocking.
                if (!onRecordStateListeners.isEmpty()) {
                    synchronized (onRecordStateListeners) {
                        for (OnRecordStateListener listener : onRecordStateListeners) {
                            listener.onRecordPrepared(msg.obj);
                        }
                    }
                }
                break;

            case MEDIA_RECORDER_EVENT_STOPED:
                if (!onRecordStateListeners.isEmpty()) {
                    synchronized (onRecordStateListeners) {
                        for (OnRecordStateListener listener : onRecordStateListeners) {
                            listener.onRecordStop(msg.obj);
                        }
                    }
                }
                break;

            // Publishing is logged a second time here, then forwarded like the other info events.
            case MEDIA_RECORDER_EVENT_PUBLISHING:
                PipelineLog.getInstance().e("MomoEventHandler","MEDIA_RECORDER_EVENT_PUBLISHING");
                if (!onInfoListeners.isEmpty()) {
                    synchronized (onInfoListeners) {
                        for (MomoEventHandler.OnInfoListener listener : onInfoListeners) {
                            listener.onInfo(msg.arg1, msg.arg2, msg.obj);
                        }
                    }
                }
                break;
            // These four codes share one path, so a listener must use arg1 to tell them apart,
            // because what is not passed on.
            case MEDIA_RECORDER_EVENT_BUFFERLING_START:
            case MEDIA_RECORDER_EVENT_BUFFERLING_END:
            case MEDIA_RECORDER_EVENT_BITRATEADAPT_START:
            case MEDIA_RECORDER_EVENT_BITRATEADAPT_END:
                if (!onInfoListeners.isEmpty()) {
                    synchronized (onInfoListeners) {
                        for (MomoEventHandler.OnInfoListener listener : onInfoListeners) {
                            listener.onInfo(msg.arg1, msg.arg2, msg.obj);
                        }
                    }
                }
                break;
            // Quality and stats updates are consumed silently, without the unknown-type log of the
            // default case.
            case MEDIA_RECORDER_EVENT_QUALITY_UPDATE:
            case MEDIA_RECORDER_EVENT_RTCSTARS_UPDATE:
                break;
            // Codes with no case of their own, including MEDIA_RECORDER_EVENT_BUFFERLING (104),
            // are only logged.
            default:
                PipelineLog.getInstance().e("MomoEventHandler","Unknown message type " + msg.what);
        }
    }


}
