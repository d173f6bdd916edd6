/*
 * Declares the base contract that the camera, player, image, screen, texture and empty input
 * interfaces extend: renderer lifecycle calls with the surface typed as Object, frame-rate
 * changes, an int error check and access to the underlying ISourceInput.
 */
package com.dorviria.pub.momoInterface.input;

import com.dorviria.pipline.MomoInterface.input.ISourceInput;

public interface IInputPipline {
    void startRenderer(Object surface);

    void resumeRendering(Object surface);

    /**
     * A second resume variant with the same Object surface parameter as resumeRendering.
     */
    void resumeRenderingEx(Object surface);

    void pauseRendering();

    void stopRenderer();

    void setIsChangeFixSize(boolean changeFixSize);

    /**
     * No-argument overload; the int version below takes the value explicitly.
     */
    void changeFps();
    //渲染帧率调整
    void changeFps(int fps);


    //判断sourceInput是否出现错误
    int checkError();

    ISourceInput getSourceInput();
}
