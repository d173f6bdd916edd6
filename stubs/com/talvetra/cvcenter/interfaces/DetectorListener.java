// Stand-in for the maker's CV detector center (com.talvetra.cvcenter), not served on any registry: only the members this project calls.
package com.talvetra.cvcenter.interfaces;

import java.util.Map;

public interface DetectorListener {
    interface OnDetectorPreparedListener {
        /** Detector type to whether it is ready. */
        void onPrepared(Map<Integer, Boolean> result);
    }

    interface OnDetectorCreatedListener {
        void onCreated(int detectorType, Object detector);

        void onFailed(String msg);
    }
}
