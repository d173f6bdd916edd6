// Stand-in for the maker's CV detector center (com.talvetra.cvcenter), not served on any registry: only the members this project calls.
package com.talvetra.cvcenter;

import android.content.Context;

import com.momocv.facequality.FaceQuality;
import com.momocv.videoprocessor.VideoProcessor;
import com.talvetra.cvcenter.interfaces.DetectorListener;
import com.talvetra.resdownloader.utils.SDKConfig;
import com.talvetra.resdownloader.utils.errorlog.ModelErrorProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Prepares CV detectors and hands them out. Nothing is downloaded: the detector types whose engine has a
 * stand-in (1, the face video processor, and 11, face quality; see com.momocv) are prepared at once, every
 * other type reports not prepared. A detector is handed out only once its type was prepared.
 */
public class CVCenter {
    public static final int TYPE_VIDEO_PROCESSOR = 1;
    public static final int TYPE_FACE_QUALITY = 11;

    private static final CVCenter sInstance = new CVCenter();

    private final Set<Integer> prepared = ConcurrentHashMap.newKeySet();

    public static CVCenter getInstance() { return sInstance; }

    /** The app's config says what to download; nothing is downloaded here. */
    public void init(Context context, SDKConfig config) {
    }

    /** Model load errors would go to the proxy; no model is loaded, so there are none. */
    public void registerErrorLogProxy(ModelErrorProxy proxy) {
    }

    public void prepareDetector(DetectorListener.OnDetectorPreparedListener listener, int... types) {
        Map<Integer, Boolean> result = new HashMap<>();
        for (int type : types) {
            boolean ready = type == TYPE_VIDEO_PROCESSOR || type == TYPE_FACE_QUALITY;
            if (ready) {
                prepared.add(type);
            }
            result.put(type, ready);
        }
        if (listener != null) {
            listener.onPrepared(result);
        }
    }

    public boolean isDetectorPrepared(int type) {
        return prepared.contains(type);
    }

    /** Calls back at once: onCreated with a new detector, or onFailed when the type is not prepared. */
    public void asyncNewDetector(int type, DetectorListener.OnDetectorCreatedListener listener) {
        Object detector = syncNewDetector(type);
        if (detector == null) {
            listener.onFailed("detector " + type + " is not prepared");
        } else {
            listener.onCreated(type, detector);
        }
    }

    /** A new detector of a prepared type, or null. */
    public Object syncNewDetector(int type) {
        if (!prepared.contains(type)) {
            return null;
        }
        if (type == TYPE_VIDEO_PROCESSOR) {
            return new VideoProcessor();
        }
        if (type == TYPE_FACE_QUALITY) {
            return new FaceQuality();
        }
        return null;
    }
}
