/*
 * Counts how many runs of each named detector are in progress and reports on the main thread when
 * a detector's count drops to zero. increment, decrement and getCountByDetector synchronize on the
 * instance, and a missing key counts as 0. The listener is read only when the posted task runs on
 * the main thread.
 */
package com.talvetra.momomediaext.filter;

import com.galravan.mdlog.MDLog;

import java.util.HashMap;

public class LiveDetectorCounter {
    //记录当前各个算法被执行的次数
    private HashMap<String, Integer> detectorCounter = new HashMap<>();

    public static final String OBJECT_GESTURE = "object_gesture";
    public static final String OBJECT_GESTURE_TRACKING = "object_gesture_tracking";

    public static final String ACTIVE_FACE_EXPRESSION = "active_face_expression";
    public static final String TRIGGER_EXPRESSION = "trigger_expression";
    public static final String EYE_CLASSIFY = "eye_classify";

    /**
     * 设置不同算法检测时的监听器
     */
    public interface DetectorCountListener {
        void onDetectorFinish(String detectorName);
    }

    private DetectorCountListener detectorCountListener;

    public synchronized void increment(String detectorName) {
        Integer current = detectorCounter.get(detectorName);
        if (null == current) {
            current = 0;
        }
        current ++;
        detectorCounter.put(detectorName, current);
    }

    /**
     * The count is clamped at zero. Going from 1 to 0 notifies the listener, but so does every
     * decrement that starts at 0 or at an absent key, so the callback can fire repeatedly.
     */
    public synchronized void decrement(String detectorName) {
        Integer current = detectorCounter.get(detectorName);
        if (null == current) {
            current = 0;
        }
        if (current > 0) {
            current --;
        }
        detectorCounter.put(detectorName, current);
        MDLog.e(TAG, detectorName +" ...计数器... " + current);
        if (current == 0) {
            onDetectorFinish(detectorName);
        }
    }
    private void onDetectorFinish(final String detectorName) {
        // The listener is read when this runs, not when it is posted, so whichever listener is set
        // at that moment receives the call; if it is null, the event is dropped.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (detectorCountListener != null) {
                    detectorCountListener.onDetectorFinish(detectorName);
                }
            }
        };
        MainThreadExecutor.execute(runnable);
    }

    /**
     * An absent name returns 0 without adding an entry.
     */
    public synchronized int getCountByDetector(String detectorName) {
        Integer current = detectorCounter.get(detectorName);
        if (null == current) {
            current = 0;
        }
        return current;
    }

    /**
     * Not synchronized; the new value is read only by tasks that have not yet run.
     */
    public void setDetectorCountListener(DetectorCountListener detectorCountListener) {
        this.detectorCountListener = detectorCountListener;
    }

    private static final String TAG = "LiveDetectorCounter";
}
