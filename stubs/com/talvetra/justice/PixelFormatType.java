// Stand-in for the maker's Justice spam-image engine pixel formats (not served on Maven).
package com.talvetra.justice;

public enum PixelFormatType {
    pixelFormatType_YUVNV21
}
