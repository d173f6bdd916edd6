/*
 * Callback contract for audio players addressed by an int id. It reports when a player is added or
 * fails to add, when it is removed, and when its decoding starts, finishes or fails. It also
 * passes on resample settings, decode format changes, headset changes, and play start and exit.
 */
package com.dorviria.pipline.MomoInterface.audio;

import android.media.MediaFormat;

/**
 * The play start and exit callbacks carry no id, so a listener cannot tell from the arguments
 * which player they concern.
 */
public interface AudioPlayerManagerListener {
    //初始化成功
    void onPlayManagerAddSucess(int id,String msg);
    //初始化失败
    void onPlayManagerAddFail(int id,String msg,int fail_code,String str);
    //移除
    void onPlayManagerRemoved(int id);
    //耳机状态
    void onPlayerManagerHeadsetChanaged(boolean exists, int headsetType);
    //解码开始
    void onPlayManagerDecodeStart(int id,String msg);
    //解码完成
    void onPlayManagerDecodeFinish(int id, String msg);
    //解码错误
    void onPlayManagerDecodeError(int id,String msg,int error_code, String err_str);
    //开始播放
    void onPlayManagerPlayStart();
    //退出播放
    void onPlayManagerPlayExit();
    //解码重采样参数
    void onPlayManagerDecodeResampleOpen(int id,String msg, int sampleRate, int bitDepth, int frameSize, int channels);
    //解码格式改变
    void onPlayManagerDeocdeFormatChage(int id,String msg,MediaFormat newFormat);
}
