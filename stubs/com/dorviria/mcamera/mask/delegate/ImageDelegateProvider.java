// Stand-in for the maker's camera beauty/sticker filters (com.dorviria.mcamera), not served on any registry: only the members this project calls; nothing is drawn or detected.
package com.dorviria.mcamera.mask.delegate;

import android.graphics.Bitmap;

/** Supplies a sticker's image when it is drawn. */
public abstract class ImageDelegateProvider {
    public abstract Bitmap getRealBitmap();
}
