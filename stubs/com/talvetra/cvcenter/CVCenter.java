// Stand-in for the maker's CV detector center (com.talvetra.cvcenter), not served on any registry: only the members this project calls; no CV engine is present.
package com.talvetra.cvcenter;

import com.talvetra.cvcenter.interfaces.DetectorListener;

import java.util.HashMap;
import java.util.Map;

/** Prepares CV detectors; with no CV engine every requested detector reports not prepared. */
public class CVCenter {
    private static final CVCenter sInstance = new CVCenter();

    public static CVCenter getInstance() { return sInstance; }

    public void prepareDetector(DetectorListener.OnDetectorPreparedListener listener, int... types) {
        if (listener == null) {
            return;
        }
        Map<Integer, Boolean> result = new HashMap<>();
        for (int type : types) {
            result.put(type, false);
        }
        listener.onPrepared(result);
    }
}
