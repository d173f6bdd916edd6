package com.dorviria.xscan.alivedetec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Checks the action steps of an interactive detection frame by frame. Head turns are read from the
 * Euler angles (pitch, yaw, roll in degrees; yaw below -TURN_DEGREES is a turn to the left, above
 * it to the right; pitch above PITCH_DEGREES is up, below its negative is down). Closing the eyes
 * and opening the mouth are movements inside the face: the landmarks move, relative to the face
 * width, by at least MOVE_SHARE from where they were when the step began, while the head stays
 * frontal. Each registered step is reported once through its CallBack.
 */
public class AliveChecker {
    private static final float TURN_DEGREES = 20f;
    private static final float PITCH_DEGREES = 15f;
    private static final float FRONTAL_DEGREES = 10f;
    private static final float MOVE_SHARE = 0.05f;

    public interface CallBack {
        void onBack(int type);
    }

    private final Map<Integer, CallBack> mCallBacks = new LinkedHashMap<>();
    private final Map<Integer, float[]> mStartLandmarks = new LinkedHashMap<>();

    public synchronized void registerLivingCheckType(int type, CallBack callBack) {
        mCallBacks.put(type, callBack);
        mStartLandmarks.remove(type);
    }

    public synchronized void removeLivingCheckType(int type) {
        mCallBacks.remove(type);
        mStartLandmarks.remove(type);
    }

    /** landmarks: 96 points, x then y each; eulerAngles: pitch, yaw, roll. */
    public void checkVideoFrameData(float[] landmarks, float[] eulerAngles, int width, int height) {
        Map<Integer, CallBack> passed = new LinkedHashMap<>();
        synchronized (this) {
            for (Map.Entry<Integer, CallBack> entry : mCallBacks.entrySet()) {
                if (passes(entry.getKey(), landmarks, eulerAngles)) {
                    passed.put(entry.getKey(), entry.getValue());
                }
            }
            for (Integer type : passed.keySet()) {
                mCallBacks.remove(type);
                mStartLandmarks.remove(type);
            }
        }
        for (Map.Entry<Integer, CallBack> entry : passed.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onBack(entry.getKey());
            }
        }
    }

    public synchronized void release() {
        mCallBacks.clear();
        mStartLandmarks.clear();
    }

    private boolean passes(int type, float[] landmarks, float[] euler) {
        boolean hasPose = euler != null && euler.length >= 3;
        float pitch = hasPose ? euler[0] : 0f;
        float yaw = hasPose ? euler[1] : 0f;
        switch (type) {
            case AliveDetector.STEP_LEFT_FACE:
                return hasPose && yaw <= -TURN_DEGREES;
            case AliveDetector.STEP_RIGHT_FACE:
                return hasPose && yaw >= TURN_DEGREES;
            case AliveDetector.STEP_UP_FACE:
                return hasPose && pitch >= PITCH_DEGREES;
            case AliveDetector.STEP_DOWN_FACE:
                return hasPose && pitch <= -PITCH_DEGREES;
            case AliveDetector.STEP_CLOSE_EYES:
            case AliveDetector.STEP_OPEN_MOUTH:
                if (landmarks == null || landmarks.length < 4) {
                    return false;
                }
                float[] start = mStartLandmarks.get(type);
                if (start == null || start.length != landmarks.length) {
                    mStartLandmarks.put(type, landmarks.clone());
                    return false;
                }
                boolean frontal = !hasPose || (Math.abs(yaw) < FRONTAL_DEGREES && Math.abs(pitch) < FRONTAL_DEGREES);
                return frontal && movement(start, landmarks) >= MOVE_SHARE;
            default:
                return false;
        }
    }

    /** Mean distance the points moved, as a share of the face width. */
    private static float movement(float[] from, float[] to) {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        double sum = 0;
        int points = from.length / 2;
        for (int i = 0; i < points; i++) {
            float dx = to[2 * i] - from[2 * i];
            float dy = to[2 * i + 1] - from[2 * i + 1];
            sum += Math.sqrt(dx * dx + dy * dy);
            minX = Math.min(minX, from[2 * i]);
            maxX = Math.max(maxX, from[2 * i]);
        }
        float faceWidth = maxX - minX;
        return faceWidth <= 0 ? 0f : (float) (sum / points / faceWidth);
    }
}
