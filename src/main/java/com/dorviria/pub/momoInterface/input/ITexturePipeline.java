/*
 * Declares a texture-fed input tagged with a long uid, carrying a long overtime value and a
 * listener type from TextureInput for frame-available overtime events.
 */
package com.dorviria.pub.momoInterface.input;

import com.dorviria.piplineext.input.TextureInput;

public interface ITexturePipeline extends IInputPipline {
    void setOverTime(long overTime);

    void setUid(long uid);

    long getUid();

    void setOnFrameAvailableOverTimeListener(TextureInput.OnFrameAvailableOverTimeListener onFrameAvailableOverTimeListener);
}
