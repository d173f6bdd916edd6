package com.dorviria.xscan.config;

import android.graphics.RectF;

/**
 * How camera frames are read: size of the NV21 frame, how it is turned and mirrored for display,
 * whether liveness is checked, and the area (display coordinates) the face must stay in.
 */
public class DetectConfig {
    public int width;
    public int height;
    public int rotateDegree;
    public int restoreDegree;
    public boolean flipedShow;
    public boolean liveDetect;
    public boolean isStrict;
    public boolean debug;
    public RectF limitRect;

    public static DetectConfig obtain() {
        return new DetectConfig();
    }
}
