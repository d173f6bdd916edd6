package com.dorviria.xscan.bean;

/**
 * An image detected from a file, with the error code of the detection (0 when it ran; 55 for an
 * image too small to hold a face).
 */
public class CodeMNImage extends MNImage {
    public int errorCode;
}
