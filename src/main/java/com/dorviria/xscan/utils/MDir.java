package com.dorviria.xscan.utils;

/** The scanner's working folders, under the app's cache folder, named as the constants. */
public enum MDir {
    /** the images captured during a scan, until they are uploaded */
    mn_images
}
