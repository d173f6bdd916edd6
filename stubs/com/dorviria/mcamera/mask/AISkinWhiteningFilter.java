// Stand-in for the maker's camera beauty/sticker filters (com.dorviria.mcamera), not served on any registry: only the members this project calls; nothing is drawn or detected.
package com.dorviria.mcamera.mask;

import android.content.Context;

import project.android.imageprocessing.filter.BasicFilter;

/** Picks the skin-whitening filter for a version and sets its level. */
public class AISkinWhiteningFilter extends BasicFilter {
    private float skinLightLevel;

    /** The whitening filter of the given version: a CXSkinWhiteningFilter or a FaceLightingFilter. */
    public BasicFilter getSkinWhiteningFilter(Context context, VersionType.CXSkinVersion version) {
        return version == VersionType.CXSkinVersion.VersionType1 ? new CXSkinWhiteningFilter() : new FaceLightingFilter();
    }

    public void setSkinLightLevel(float level) { skinLightLevel = level; }
}
