/*
 * Defines the slot layout of the live-aid start log record: 17 slots, with the timestamp at key 0
 * and named fields at keys 1 to 16. The three push-type codes are the values the comments list for
 * key 16.
 */
package com.dorviria.pipline.logger.model;

/**
 * 直播辅助启动日志
 */

public class PushLiveAidStartModel extends MomoLogModel {
    public static int AID_PUSHTYPE_SCREEN = 1;
    public static int AID_PUSHTYPE_CAMERA = 0;
    public static int AID_PUSHTYPE_IMAGE = 2;
    //CDN IP
    public static int LOG_KEY_CDNIP = 1;
    //直播辅助连接时长
    public static int LOG_KEY_CONNDURATION = 2;
    //音频第一次编码时长
    public static int LOG_KEY_AFIRSTENCODEDURATION = 3;
    //视频第一次编码时长
    public static int LOG_KEY_VFIRSTENCODEDURATION = 4;
    //第一次发送时长
    public static int LOG_KEY_FIRSTSENDDURATION = 5;
    //网络类型
    public static int LOG_KEY_NETTYPE = 6;
    //直播辅助编码类型
    public static int LOG_KEY_CODECTYPE = 7;
    //直播辅助url
    public static int LOG_KEY_URL = 8;
    //直播参与编码
    public static int LOG_KEY_VIDEOCALL = 9;
    //直播参与编码音视频接口返回的服务器ip地址
    public static int LOG_KEY_VIDEOCALLSERVERIP = 10;
    //视频宽度
    public static int LOG_KEY_WIDTH = 11;
    //视频高度
    public static int LOG_KEY_HEIGHT = 12;
    //编码方式
    public static int LOG_KEY_CODEC = 13;
    //直播辅助UA
    public static int LOG_KEY_LIVEAIDUA = 14;
    //直播辅助uuid
    public static int LOG_KEY_LIVEAIDUUID = 15;
    //直播辅助启动类型 1 桌面直播 0 摄像头直播 2 静态画面推流
    public static int LOG_KEY_LIVEAIDPUSHTYPE = 16;
    //时间戳
    public static int LOG_KEY_TIMESTAMP = 0;

    public PushLiveAidStartModel() {
        // Sized from the highest key, 16 + 1 = 17 slots; a new key above 16 needs a larger array,
        // or push drops it.
        parmeter = new String[LOG_KEY_LIVEAIDPUSHTYPE + 1];
        for (int i = 0; i < parmeter.length; i++) {
            // Each slot starts as a single space, so a field that was never pushed still prints as
            // a blank entry and later fields keep their positions.
            parmeter[i] = " ";
        }
    }

    /**
     * A positive value makes toString print only the first pushSize slots; for example, 8 prints
     * keys 0 to 7 and leaves the rest out.
     */
    public void setPushSize(int pushSize) {
        this.pushSize = pushSize;
    }
}
