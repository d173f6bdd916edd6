// Stand-in for the maker's Justice on-device spam-image CV engine (not served on Maven): no model runs here, so no image is judged spam.
package com.talvetra.justice;

public class Justice {
    public boolean isSpamImage(byte[] data, int resolution, int size, PixelFormatType format) {
        return false;
    }
}
