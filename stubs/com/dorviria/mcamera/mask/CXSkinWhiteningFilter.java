// Stand-in for the maker's camera beauty/sticker filters (com.dorviria.mcamera), not served on any registry: only the members this project calls; nothing is drawn or detected.
package com.dorviria.mcamera.mask;

import project.android.imageprocessing.filter.BasicFilter;

/** Skin whitening, first version. */
public class CXSkinWhiteningFilter extends BasicFilter {
}
