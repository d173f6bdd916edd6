/*
 * Holds the integer event codes shared by the player, the publisher and the co-hosting link, plus
 * the publisher type ids and one string key. Each group uses its own numeric range: 40xx for
 * playback, 42xx for publishing, 50xx for link events and 60xx for misc callbacks. Failure codes
 * such as -4003, -4201, -5005 and -5801 are negative, though PUBLISH_LINK_ERROR (5021) is
 * positive.
 */
package com.talvetra.momomediaext;

public class MomoMediaConstants {

    // 播放相关状态
    public static final int PLAY_EVT_PLAY_PREPARE           = 4001;//播放器已经准备完成，可以播放
    public static final int PLAY_EVT_PLAY_COMPLERE          = 4002;//视频播放结束
    public static final int PLAY_EVT_PLAY_ERROR             = -4003;//播放失败
    /**
     * Uses 2006, outside the 40xx play range, and is a separate value from PLAY_EVT_PLAY_COMPLERE
     * (4002) despite the same comment.
     */
    public static final int PLAY_EVT_PLAY_END               = 2006;//视频播放结束
    public static final int PLAY_EVT_PLAY_INFO              = 4007;//播放信息
    public static final int PLAY_EVT_PLAY_FIRST_VIDEO_FRAME = 4008;//播放器渲染第一帧图像,自从change url之后
    public static final int PLAY_EVT_PLAY_BUFFER_START      = 4009;//缓冲区 加载数据
    public static final int PLAY_EVT_PLAY_BUFFER_STOP       = 4010;//缓冲区 缓冲够了，开始播放了
    public static final int PLAY_EVT_PLAY_SIZW_CHANGE       = 4011;//视频宽高变化

    /**
     * The only String constant; it holds the literal key EVT_MSG rather than a numeric code.
     */
    public static final String EVT_DESCRIPTION = "EVT_MSG";

    // 发流相关状态

    public static final int PUBLISH_EVT_PUB_INFO                = 4200;
    public static final int PUBLISH_EVT_PUB_NET_ERROR           = -4201;
    public static final int PUBLISH_EVT_PUB_SYS_ERROR           = -4202;
    public static final int PUBLISH_EVT_PUB_PUBLISHING          = 4203;//推流连接中
    public static final int PUBLISH_EVT_PUB_PUBLISHED           = 4204;//推流已建立
    public static final int PUBLISH_EVT_PUB_STOPED              = 4205;//推流已停止
    public static final int PUBLISH_EVT_PUB_CAMERA_ERROR        = -4206;//推流相机打开失败
    public static final int PUBLISH_EVT_PUB_BUFFER_START        = 4207;//缓冲区 加载数据
    public static final int PUBLISH_EVT_PUB_BUFFER_STOP         = 4208;//缓冲区 缓冲够了，开始播放了
    public static final int PUBLISH_EVT_CV_DOWNLOAD_START         = 4209;//切换URL,Cv第一帧开始下载
    public static final int PUBLISH_EVT_CV_DOWNLOAD_FINISH         = 4210;//切换URL,Cv第一帧下载完成
    public static final int PUBLISH_EVT_CV_DOWNLOAD_FAILED         = -4211;//切换URL,Cv第一帧下载失败


    // 连麦相关状态
    public static final int PUBLISH_LINK_LOCAL_JOINROOM_SUCESS        = 5000;//本地用户进入房间成功
    public static final int PUBLISH_LINK_MEMBER_JOINROOM_SUCESS       = 5001;//有用户进入房间成功
    public static final int PUBLISH_LINK_JOINROOM_ERROR               = -5005;//本地用户进入房间失败
    /**
     * 5015 is listed before 5010 and 5011, so the order of declaration does not follow the values.
     */
    public static final int PUBLISH_LINK_CONNECT_LOST                 = 5015;//网络连接断开
    public static final int PUBLISH_LINK_LOCAL_USER_OFFLINE           = 5010;//本地用户退出房间
    public static final int PUBLISH_LINK_MEMBER_USER_OFFLINE          = 5011;//有用户离开当前频道
    public static final int PUBLISH_LINK_WARN                         = 5020;//SDK 运行时出现了（网络或媒体相关的）警告
    public static final int PUBLISH_LINK_ERROR                        = 5021;//SDK 运行时出现了（网络或媒体相关的）错误
    public static final int PUBLISH_LINK_AUDIO_MIX_FINISH             = 5016;//混音音频结束

    public static final int PUBLISH_LINK_MUTE_AUDIO                   = 5031;//静音
    public static final int PUBLISH_LINK_MUTE_VIDEO                   = 5032;//静视频

    public static final int PUBLISH_LINK_FIRST_REMOTE_VIDEO_FRAME     = 5041;//首帧
    public static final int PUBLISH_LINK_VIDEO_CHANNEL_ADDED          = 5042;//视频流add
    public static final int PUBLISH_LINK_VIDEO_CHANNEL_REMOVE         = 5043;//视频流remove


    public static final int PUBLISH_LINK_PUBLISHING                   = 5051;//推流连接中
    public static final int PUBLISH_LINK_PUBLISHED                    = 5052;//推流已建立




    /**
     * Type ids 1 to 4 written in hex; they do not overlap any event code above.
     */
    public static final int PUBLISH_TYPE_AGORA           = 0x01;
    public static final int PUBLISH_TYPE_WEILA           = 0x02;
    public static final int PUBLISH_TYPE_TX              = 0x03;
    public static final int PUBLISH_TYPE_RTC             = 0x04;

    /**
     * 6000 to 6004 are non-error callbacks, while the connect and general publish errors below use
     * -5800 and -5801.
     */
    public static final int PUBLISH_PUSH_LEVEL_CHANGE    = 6000;
    public static final int PUBLISH_REQUEST_CHANNELKEY   = 6001;
    public static final int PUBLISH_AUDIO_VOLUME_INDICATION = 6002;//音频实时的音量信息
    public static final int PUBLISH_RECEIVE_SEI             = 6003;//回调收到的SEI信息
    public static final int PUBLISH_PUSH_CHANGE_URL         = 6004;//推流地址变更
    public static final int PUBLISH_CONNECT_ERROR        = -5800;
    public static final int PUBLISH_ERROR                = -5801;

}
