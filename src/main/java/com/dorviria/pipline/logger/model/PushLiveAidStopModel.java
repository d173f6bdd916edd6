/*
 * Defines the eight-slot live-aid stop log record, with the timestamp at key 0 and fields at keys
 * 1 to 7. It also declares integer codes in two labelled groups, push errors and disconnect
 * errors. Nothing in the class fills the slots with these codes; it only sets the layout and
 * pre-fills each slot.
 */
package com.dorviria.pipline.logger.model;

/**
 * 直播辅助停止日志
 */

public class PushLiveAidStopModel extends MomoLogModel {
    // ----------------------- 推流错误码 START -----------------------
    public static final int MLPublisherOK                               = 0;

    public static final int MLPublisherErrorNetwork                     = 1;
    public static final int MLPublisherErrorCamera                      = 2;
    public static final int MLPublisherErrorAudio                       = 3;
    public static final int MLPublisherErrorVideoCodec                  = 4;
    public static final int MLPublisherErrorAudioCodec                  = 5;
    public static final int MLPublisherErrorNetworkDelay                = 6;

    public static final int MLPublisherErrorWeilaParameterInvalid       = 7;
    public static final int MLPublisherErrorWeilaInstanceInitFailure    = 8;
    public static final int MLPublisherErrorWeilaAPIInitFailure         = 9;
    public static final int MLPublisherErrorWeilaNetworkFailure         = 10;
    public static final int MLPublisherErrorRTMPInitFailure             = 11;
    public static final int MLPublisherErrorRTMPNetworkFailure          = 12;
    public static final int MLPublisherErrorStatusAlreadyStarted        = 13;
    public static final int MLPublisherErrorSentDataAbnormal            = 14;

    public static final int MLPublisherErrorAgoraJoinChannelFail        = 15;
    public static final int MLPublisherErrorAgoraNoPermission           = 16;
    public static final int MLPublisherErrorAgoraInitVideo              = 17;
    public static final int MLPublisherErrorAgoraStartCall              = 18;
    public static final int MLPublisherErrorAgoraAdmError               = 19;

    public static final int MLPublisherErrorSwithingToConference        = 20;
    public static final int MLPublisherErrorSwithingAgoraToIJK          = 21;

    /**
     * Push-error values are consecutive only from 0 to 21, then jump to 100 and 2201, so code that
     * maps them should match exact values rather than assume a dense range.
     */
    public static final int MLPublisherErrorAudioRender                 = 100;

    public static final int MLPublisherErrorLastPublisherDelayStop      = 2201;
    // ----------------------- 推流错误码 END -----------------------

    // ----------------------- 断流错误码 START -----------------------
    public static final int MLPublisherErrorDisconnectByMomo            = 201;
    /**
     * Disconnect codes run 201 to 206 and sit between the push-error values 100 and 2201, so the
     * two groups never share a number.
     */
    public static final int MLPublisherErrorDisconnectByLiveAid         = 202;
    public static final int MLPublisherErrorDisconnectBySocketError     = 203;
    public static final int MLPublisherErrorDisconnectByPlayFailed      = 204;
    public static final int MLPublisherErrorDisconnectByPushStreamError = 205;
    public static final int MLPublisherErrorDisconnectByNetworkChange   = 206;
    // ----------------------- 断流错误码 END -----------------------

    //错误码
    public static int LOG_KEY_ERRCODE = 1;
    //发送大小
    public static int LOG_KEY_SENDSIZE = 2;
    //CDN IP
    public static int LOG_KEY_CDNIP = 3;
    //直播辅助url
    public static int LOG_KEY_URL = 4;
    //本地DNS
    public static int LOG_KEY_LOCALDNS = 5;
    //推流开始时时间戳
    public static int LOG_KEY_PUSHSTART_TIMESTAMP = 6;
    //网络类型
    public static int LOG_KEY_NETTYPE = 7;

    /**
     * Key 0 is printed first, so the timestamp leads the comma-joined output, ahead of the error
     * code at key 1.
     */
    public static int LOG_KEY_TIMESTAMP = 0;


    public PushLiveAidStopModel() {
        // Fixed at 8 to hold keys 0 to 7; adding a key means growing this array and its fill
        // below, since push ignores keys at or beyond the length.
        parmeter = new String[8];
        // Every slot is set to a single space, so a record with missing fields still prints eight
        // entries in stable positions, for example { ,0, , , , , , } when only key 1 holds "0".
        parmeter[0] = " ";
        parmeter[1] = " ";
        parmeter[2] = " ";
        parmeter[3] = " ";
        parmeter[4] = " ";
        parmeter[5] = " ";
        parmeter[6] = " ";
        parmeter[7] = " ";

    }
}
