// Stand-in for the maker's face-beauty GL filter (com.talvetra.momomediaext.filter.BeautyFilter), not served on any registry: only the members this project calls; nothing is drawn.
package com.talvetra.momomediaext.filter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import project.android.imageprocessing.filter.BasicFilter;

/** Skin smoothing/whitening, face reshaping and the colour lookup filter in one stage. */
public class BeautyFilter extends BasicFilter {
    private final Map<String, Float> beautyValues = new HashMap<>();
    private BasicFilter selectedFilter;
    private float lookupIntensity;
    private int warpType;
    private float warpScaleFactor;

    public BeautyFilter(Context context, BasicFilter lookupFilter) {
        selectedFilter = lookupFilter;
    }

    public void setFaceBeautyValue(String key, float value) { beautyValues.put(key, value); }
    public void selectFilter(BasicFilter filter) { selectedFilter = filter; }
    public void setLookupIntensity(float intensity) { lookupIntensity = intensity; }
    public void setWarpType(int type) { warpType = type; }
    public void setWarpScaleFactor(float factor) { warpScaleFactor = factor; }
    public void switchSmoothFilter(boolean useNew) {}
    public void switchWhiteningFilter() {}
}
