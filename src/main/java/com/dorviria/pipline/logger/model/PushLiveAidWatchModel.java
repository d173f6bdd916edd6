/*
 * Defines the slot layout of the live-aid monitoring log record: 60 slots, with the timestamp at
 * key 0 and named capture, encode, send, device and face-processing metrics at keys 1 to 48. Keys
 * 49 to 59 have numeric names only. Callers push string values by key, and the inherited toString
 * joins all 60 slots, because pushSize is left at zero.
 */
package com.dorviria.pipline.logger.model;

/**
 * 直播辅助监控日志
 */

public class PushLiveAidWatchModel extends MomoLogModel {
    //采集音频的总点数
    public static int LOG_KEY_ACAPTURESIZE = 1;
    //采集画面的次数
    public static int LOG_KEY_VCAPTURECOUNT = 2;
    //音频原始数据大小
    public static int LOG_KEY_ARAWSIZE = 3;
    //音频编码数据大小
    public static int LOG_KEY_AENCODESIZE = 4;
    //视频编码数据大小
    public static int LOG_KEY_VENCODESIZE = 5;
    //视频编码帧数
    public static int LOG_KEY_VENCODECOUNT = 6;
    //音频缓存数
    public static int LOG_KEY_ACACHESIZE = 7;
    //视频缓存数
    public static int LOG_KEY_VCACHESIZE = 8;
    //视频缓存帧个数
    public static int LOG_KEY_VCACHECOUNT = 9;
    //复用数据大小
    public static int LOG_KEY_MUXSIZE = 10;
    //发送数据大小
    public static int LOG_KEY_SENDSIZE = 11;
    //编码时长
    public static int LOG_KEY_ENCODEDURATION = 12;
    //渲染时长
    public static int LOG_KEY_PREVIEWDURATION = 13;
    //CPU
    public static int LOG_KEY_CPU = 14;
    //mem值
    public static int LOG_KEY_MEM = 15;
    //音视频时间差
    public static int LOG_KEY_AVTIMEDIFF = 16;
    //推流延时
    public static int LOG_KEY_PUSHDIFF = 17;
    //缓存音视频时长
    public static int LOG_KEY_CACHEDURATION = 18;
    //合流类型
    public static int LOG_KEY_CONFERENCETYPE = 19;
    //检测脸次数
    public static int LOG_KEY_FACEDETECTIONCOUNT = 20;
    //检测脸总时长
    public static int LOG_KEY_FACEDETECTIONDURATION = 21;
    //CPU视频处理次数
    public static int LOG_KEY_CPUVIDEOPROCESSINGCOUNT = 22;
    //CPU视频处理时长
    public static int LOG_KEY_CPUVIDEOPROCESSINGDURATION = 23;
    //GPU视频处理次数
    public static int LOG_KEY_GPUVIDEOPROCESSINGCOUNT = 24;
    //GPU视频处理时长
    public static int LOG_KEY_GPUVIDEOPROCESSINGDURATION = 25;
    //音频码流
    public static int LOG_KEY_AUDIOBITRATE = 26;
    //视频码流
    public static int LOG_KEY_VIDEOBITRATE = 27;
    //视频帧率
    public static int LOG_KEY_VIDEOFRAMERATE = 28;
    //卡顿次数
    public static int LOG_KEY_VIDEOFREEZECOUNT = 29;
    //视频宽度
    public static int LOG_KEY_VIDEOWIDTH = 30;
    //视频高度
    public static int LOG_KEY_VIDEOHEIGHT = 31;
    //音视频标志
    public static int LOG_KEY_AVFLAG = 32;
    //房间类型
    public static int LOG_KEY_ROOMTYPE = 33;
    //接收数据大小
    public static int LOG_KEY_RECEIVESIZE = 34;
    //视频接收数据大小
    public static int LOG_KEY_VRECEIVESIZE = 35;
    //音频接收数据大小
    public static int LOG_KEY_ARECEIVESIZE = 36;
    //成员统计
    public static int LOG_KEY_MEMBERSTATICS = 37;
    //一个GOP持续时间
    public static int LOG_KEY_DURATIONOFGOP = 38;
    //cpu和内存信息
    public static int LOG_KEY_APP_CPU_MEM = 39;
    //手机电池信息
    public static int LOG_KEY_APP_BATTERY_INFO = 40;
    //业务类型
    public static int LOG_KEY_APP_BUSINESS_TYPE = 41;
    //人脸处理参数
    public static int LOG_KEY_APP_FACE_PROCESS_PARM = 42;
    //省电模式
    public static int LOG_KEY_SAVE_POWER_MODE = 43;
    //相机分辨率
    public static int LOG_KEY_CAMERA_W_H = 44;
    //物体识别
    public static int LOG_KEY_OBJECT_EXP_BODY_IMAGE = 45;
    //是否调用过人脸检测
    public static int LOG_KEY_USEDOKI = 46;
    //是否采集到摄像头视频
    public static int LOG_KEY_HAVE_VIDEO = 47;
    //信号强度
    public static int LOG_KEY_SIGNALSTRENGTH = 48;
    /**
     * These keys carry no meaning in this class; they extend the layout to index 59, so callers
     * can fill those slots by number and readers still find them in fixed positions.
     */
    public static int LOG_KEY_49 = 49;
    public static int LOG_KEY_50 = 50;
    public static int LOG_KEY_51 = 51;
    public static int LOG_KEY_52 = 52;
    public static int LOG_KEY_53 = 53;
    public static int LOG_KEY_54 = 54;
    public static int LOG_KEY_55 = 55;
    public static int LOG_KEY_56 = 56;
    public static int LOG_KEY_57 = 57;
    public static int LOG_KEY_58 = 58;
    public static int LOG_KEY_59 = 59;
    //时间戳
    public static int LOG_KEY_TIMESTAMP = 0;

    public PushLiveAidWatchModel() {
        // The base constructor assigns no array, and toString returns an empty string while the
        // array is null, so the assignment below is what makes the record usable.
        super();
        // Sized from LOG_KEY_59, giving 60 slots; any key of 60 or more is silently ignored by
        // push.
        parmeter = new String[LOG_KEY_59 + 1];
        for (int i = 0; i < parmeter.length; i++) {
            // Pre-filled with single spaces, so a fresh record prints as 60 space entries joined
            // by 59 commas inside braces, and each metric stays at its fixed position.
            parmeter[i] = " ";
        }
    }
}
