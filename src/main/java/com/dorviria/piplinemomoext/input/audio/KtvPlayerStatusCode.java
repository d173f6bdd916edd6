/*
 * Integer status codes for a PCM decode-and-play player: 10–12 and 14–20 track decode and playback
 * stages, 25–29 are decode and file errors, and 30–32 are pusher errors, so each value is unique
 * across the class.
 */
package com.dorviria.piplinemomoext.input.audio;

public class KtvPlayerStatusCode {
    /**
     * 解码完成
     */
    public static final int PCM_DECODE_FINISH = 12;
    /**
     * 获取音频总时长
     */
    public static final int PCM_DECODE_GET_DURATION = 10;
    /**
     * 解码开始
     */
    public static final int PCM_DECODE_START = 11;
    /**
     * 准备完成
     */
    public static final int PCM_PLAY_PREPARED = 14;
    /**
     * 播放开始
     */
    public static final int PCM_PLAY_START = 15;
    /**
     * 播放暂停
     */
    public static final int PCM_PLAY_PAUSE = 16;
    /**
     * 播放恢复
     */
    public static final int PCM_PLAY_RESUME = 17;
    /**
     * 播放结束
     */
    public static final int PCM_PLAY_STOP = 18;
    /**
     * 播放完成
     */
    public static final int PCM_PLAY_FINISH = 19;
    /**
     * 播放线程结束
     */
    public static final int PCM_PLAY_EXIT = 20;



    /**
     * One error code per pusher, kept apart from the playback range.
     */
    public static final int MOMO_PUSHER_EROOR = 30;
    public static final int AGORA_PUSHER_EROOR = 31;
    public static final int WEILA_PUSHER_EROOR = 32;


    /**
     * Decode and file failures, from a decode error through to a missing play thread.
     */
    public static final int PCM_DECODE_ERROR = 25;
    public static final int PCM_FILE_NOT_EXISTS = 26;
    public static final int PCM_FILE_LENGTH_ZERO = 27;
    public static final int PCM_FILE_READ_ERROR = 28;
    public static final int PCM_PLAY_THREAD_NULL = 29;

}
