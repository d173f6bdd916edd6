/*
 * Declares a screen-capture input that starts recording from an Android MediaProjection and takes
 * a new orientation together with a MediaProjection.
 */
package com.dorviria.pub.momoInterface.input;

import android.media.projection.MediaProjection;

public interface IScreenInputPipline extends IInputPipline {
    void startScreenRecord(MediaProjection mediaProjection);

    void updateScreenOrientation(int screenOrientation, MediaProjection mediaProjection);
}
