package com.dorviria.pipline.logger;

import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.MomoInterface.logger.ICameraLogger;
import com.dorviria.pipline.MomoInterface.logger.IClientLogger;
import com.dorviria.pipline.MomoInterface.logger.IMediaLogger;
import com.dorviria.pipline.MomoInterface.logger.IMomoPipelineWatcher;

/**
 * Turns pipeline events into push-log lines. A subclass builds each line (startPush, stopPush,
 * watchPush...) from the codec's IMediaLogger; this base decides when to build them and hands
 * every non-empty line, under its log type, to the LogStringCallback.
 */
public abstract class MomoPipelineWatcherBase implements IMomoPipelineWatcher,
        MomoEventHandler.OnInfoListener, MomoEventHandler.OnErrorListener, MomoEventHandler.OnRecordStateListener {

    /** Receives each push-log line: its log type and the line. */
    public interface LogStringCallback {
        void OnLogString(String key, String value);
    }

    protected String LOG_TYPE_PUSH_WATCH = "v2.pushWatch";
    protected String LOG_TYPE_PULL_WATCH = "v2.pullWatch";
    protected String LOG_TYPE_PUSH_START = "v2.pushStart";
    protected String LOG_TYPE_PUSH_STOP = "v2.pushStop";
    protected String LOG_TYPE_PUSH_BITRATE_CHANGE = "v2.pushBitrateChange";

    /** The watched codec's toString(), or the id the watcher was made with. */
    protected String codecString;
    /** 0 for a push stream. */
    protected int mType;
    protected IClientLogger clientLogger;
    protected ICameraLogger cameraLogger;
    protected IMediaLogger mediaLogger;
    private volatile LogStringCallback logStringCallback;

    public MomoPipelineWatcherBase(String cStr) {
        codecString = cStr == null ? "" : cStr;
    }

    @Override
    public void addMediaLogger(IMediaLogger logger) {
        mediaLogger = logger;
        if (logger != null) {
            codecString = logger.toString();
        }
    }

    public void setLogStringCallback(LogStringCallback callback) {
        logStringCallback = callback;
    }

    public void setClientLogger(IClientLogger logger) {
        clientLogger = logger;
    }

    public void setCameraLogger(ICameraLogger logger) {
        cameraLogger = logger;
    }

    protected boolean check(Object obj) {
        return obj != null;
    }

    protected String startPush(Object obj) { return ""; }

    protected String stopPush(Object obj, int code) { return ""; }

    protected String watchPush(Object obj) { return ""; }

    protected String pushNetworkWarning(Object obj) { return ""; }

    protected String pushSomethingExt(Object obj, int option) { return null; }

    protected long getOption(Object obj, int option) { return 0; }

    /** Writes the periodic watch line for the codec. */
    public void watch() {
        report(LOG_TYPE_PUSH_WATCH, watchPush(mediaLogger));
    }

    protected void report(String key, String value) {
        LogStringCallback callback = logStringCallback;
        if (callback != null && value != null && !value.isEmpty()) {
            callback.OnLogString(key, value);
        }
    }

    private boolean isMine(Object obj) {
        return obj != null && obj == mediaLogger;
    }

    @Override
    public void onRecordPrepared(Object obj) {
        if (isMine(obj)) {
            report(LOG_TYPE_PUSH_START, startPush(obj));
        }
    }

    @Override
    public void onRecordStop(Object obj) {
        if (isMine(obj)) {
            report(LOG_TYPE_PUSH_STOP, stopPush(obj, 0));
        }
    }

    @Override
    public void onInfo(int what, int extra, Object obj) {
    }

    @Override
    public void onError(int what, int extra, Object obj) {
        if (isMine(obj)) {
            report(LOG_TYPE_PUSH_STOP, stopPush(obj, what));
        }
    }

    @Override
    public void onConnectError(int what, int extra, Object obj) {
    }
}
