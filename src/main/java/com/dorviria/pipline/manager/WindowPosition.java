/*
 * Groups seven package-visible float fields, including an angle and input width and height.
 */
package com.dorviria.pipline.manager;

public class WindowPosition {
    float x;
    float y;
    float sx;
    float sy;
    float angle;
    float inputHeight;
    float inputWidth;
}
