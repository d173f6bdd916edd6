// Stand-in for the maker's media config/log library (com.talvetra.medialog), not served on any registry: only the members this project calls; nothing is fetched or uploaded.
package com.talvetra.medialog;

/** Per-feature timing statistics of the beauty/CV pipeline; no native pipeline runs, so they stay 0. */
public class MediaStatisticModel {
    private static final MediaStatisticModel sInstance = new MediaStatisticModel();
    private float bigEye;
    private float thinFace;
    private float faceLighting;
    private float faceSmooth;
    private int useDoki;
    private long filterCost;

    public static MediaStatisticModel getInstance() { return sInstance; }

    public void setBigEye(float value) { bigEye = value; }
    public void setThinFace(float value) { thinFace = value; }
    public void setFaceLighting(float value) { faceLighting = value; }
    public void setFaceSmooth(float value) { faceSmooth = value; }
    public void setUseDoki(int value) { useDoki = value; }
    public void setFilterCost(long value) { filterCost = value; }
    public String getBigEye() { return String.valueOf(bigEye); }
    public String getThinFace() { return String.valueOf(thinFace); }
    public String getFaceLighting() { return String.valueOf(faceLighting); }
    public String getFaceSmooth() { return String.valueOf(faceSmooth); }
    public String getUseDoki() { return String.valueOf(useDoki); }
    public long getFilterCost() { return filterCost; }
    public long getFilterCount() { return 0; }
    public long getFaceDetect() { return 0; }
    public long getFaceDetectCount() { return 0; }
    public long getCaptureFrame() { return 0; }
    public String getBodyDetect() { return "0"; }
    public String getExpressDetect() { return "0"; }
    public String getGestureDetect() { return "0"; }
    public String getImageDetect() { return "0"; }
    public String getSignalStrength() { return "0"; }
    public boolean getHaveFaces() { return false; }
    public void resetFeatureTimeCost() { filterCost = 0; }
    public void print() {}
}
