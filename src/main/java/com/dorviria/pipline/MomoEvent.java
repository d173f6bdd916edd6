/*
 * Holds integer codes for pipeline events, errors, log keys, roles and parameter keys, plus three
 * helpers that classify an error code by its lowest hex digit. Codes fall into hex bands such as
 * 0x10xx, 0x20xx and 0x30xx, where pairs like 0x2100 and 0x2101 mark system and network errors.
 * Values are reused across groups, so a code has meaning only together with the group or channel
 * it arrives on.
 */
package com.dorviria.pipline;

public class MomoEvent {


    /**
     * Selects the low byte, e.g. 0x3101 & 0xff = 0x01.
     */
    public static final int MASK_TYPE  = 0xff;
    /**
        仅仅用于屏蔽底层多次开始的逻辑
    */
    public static final int MASK_START  = 0x0000;
    /**
        仅仅用于屏蔽多次结束的逻辑
     */
    public static final int MASK_STOP   = 0x0001;
    /**
     * Selects the third hex digit from the right, which is 1 in every error code here of the form
     * 0xN1xx, e.g. 0x3101 & 0x0F00 = 0x0100.
     */
    public static final int MASK_ERROR  = 0x0F00;

    public static final String RECORD_FILE_EVENT_DESC  = "RecordDesc";


    /**
     * Tests only the lowest hex digit: MOMO_ERROR_NETWORK 0x3101 & 0x0F = 0x01 gives true, as do
     * the other 0xN101 network codes.
     */
    public static boolean getIsNetWorkError(int type){
        return (type&0x0F) == 0x01;
    }

    /**
     * QUIC_PUSH_ERROR 0x11A5 & 0x0F = 0x05, so it returns true here.
     */
    public static boolean getIsQuicError(int type){
        return (type&0x0F) == 0x05;
    }

    /**
     * Any code whose lowest hex digit is 0 passes: 0x3100 & 0x0F = 0 gives true, and so would a
     * non-error code such as MOMO_START 0x3000, so the result means something only for error
     * codes.
     */
    public static boolean getIsSyetemError(int type){
        return (type&0x0F) == 0x0000;
    }

    /**
     * Consecutive values 0x100 to 0x104, whose low byte under MASK_TYPE runs 0x00 to 0x04.
     */
    public static final int TOPR_MOMO  = 0x100;
    public static final int TOPR_WEILA  = 0x101;
    public static final int TOPR_AGORA  = 0x102;
    public static final int TOPR_TXQQ  = 0x103;
    public static final int TOPR_MOMORTC  = 0x104;

    /**
     * These values are identical to the WEILA_ values below, so the two groups cannot be told
     * apart by code alone.
     */
    public static final int TX_START  = 0x2000;
    public static final int TX_STOP  = 0x2001;
    public static final int TX_ERROR_SYSTEM  = 0x2100;
    public static final int TX_ERROR_NETWORK  = 0x2101;
    public static final int TX_PUBLISHING  = 0x2004;
    /**
     * 0x1008 sits outside the 0x20xx band of its group and equals AGORA_RTMP_PUBLISHED and
     * MOMO_KEYS_CONFIG_JSON_DATA.
     */
    public static final int TX_RTMP_PUBLISHED = 0x1008;

    public static final int QUIC_PUSH_ERROR  = 0x11A5;

    public static final int WEILA_START  = 0x2000;
    public static final int WEILA_STOP  = 0x2001;
    public static final int WEILA_ERROR_SYSTEM  = 0x2100;
    public static final int WEILA_ERROR_NETWORK  = 0x2101;
    public static final int WEILA_PUBLISHING  = 0x2004;
    public static final int WEILA_RTMP_PUBLISHED = 0x1008;

    public static final int WEILA_BUFFERING_START  = 0x2002;
    public static final int WEILA_BUFFERING_END  = 0x2003;

    public static final int WEILA_AGORA_LINKED_RENDERSTART  = 0x2006;
    public static final int WEILA_AGORA_LINKED_STOP  = 0x2007;

    public static final int WEILA_DYNAMIC_SCALING  = 0x2005;

    public static final int AGORA_RTMP_PUBLISHED = 0x1008;
    /**
     * This group uses the 0x10xx band, with 0x1100 and 0x1101 for system and network errors; its
     * values 0x1001 to 0x1008 coincide with the MOMO_KEYS_ values.
     */
    public static final int AGORA_START  = 0x1000;
    public static final int AGORA_STOP  = 0x1001;
    public static final int AGORA_ERROR_SYSTEM  = 0x1100;
    public static final int AGORA_ERROR_NETWORK  = 0x1101;
    public static final int AGORA_STARS_UPDATE  = 0x1002;

    public static final int AGORA_BUFFERING_START  = 0x1003;
    public static final int AGORA_BUFFERING_END  = 0x1004;
    public static final int AGORA_QUALITY_UPDATE  = 0x1005;
    public static final int AGORA_PUBLISHING  = 0x1007;
    public static final int AGORA_FIRST_REMTE_VIDEO  = 0x1006;




    /**
     * Log keys run upward from 0x1010 in the same 0x10xx band, with LOG_SENDERROR_14 at 0x100C
     * just below that run; no constant here takes 0x1019.
     */
    public static final int LOG_GET_ROLE = 0x1010;
    public static final int LOG_GET_UID = 0x1011;
    public static final int LOG_GET_CID = 0x1012;
    public static final int LOG_GET_FILTER = 0x1013;
    public static final int LOG_GET_SDKVERSION = 0x1014;
    public static final int LOG_SENDERROR_14 = 0x100C;

    public static final int LOG_GET_AVDOFUSERS = 0x1015;
    public static final int LOG_GET_DUUROFGOP = 0x1016;
    public static final int LOG_GET_CPUMEMSTA = 0x1017;
    public static final int LOG_GET_BATTERYIN = 0x1018;
    public static final int LOG_GET_CONFTYFLT = 0x101A;
    public static final int LOG_GET_BUSINESST = 0x101B;
    public static final int LOG_GET_PUSHSTATT = 0x101C;
    public static final int LOG_GET_ENTERROOM = 0x101D;
    public static final int LOG_GET_ASENDSIZE = 0x101E;
    public static final int LOG_GET_VSENDSIZE = 0x101F;
    public static final int LOG_GET_MICVOLUME = 0x1020;
    public static final int LOG_EXIT_WATCHER_BASE_LOOPER = 0x1021;
    public static final int LOG_GET_TRANSOPT = 0x1022;
    public static final int LOG_GET_AUDYNBIT = 0x1023;
    public static final int LOG_GET_AUDIOMUTE = 0x1024;
    public static final int LOG_GET_AUDIOBITRATE_SETBYUSER = 0x1025;
    public static final int LOG_GET_VIDEOBITRATE_SETBYUSER = 0x1026;
    public static final int LOG_GET_IGNOREMONITOR = 0x1027;

    /**
     * A separate run from 0x1030 to 0x1034, leaving 0x1028 to 0x102F free.
     */
    public static final int LOG_GET_QUICPUSHSTAR          = 0x1030;
    public static final int LOG_GET_QUICPUSHSTOP          = 0x1031;
    public static final int LOG_GET_QUICPUSHCONN          = 0x1032;
    public static final int LOG_GET_QUICPUSHWATC          = 0x1033;
    public static final int LOG_GET_QUICPUSHCLOS          = 0x1034;

    /**
     * These sit in the 0x40xx band, which CAMERA_ERROR 0x4100 also shares.
     */
    public static final int NULL_STOP  = 0x4001;
    public static final int SYSTEM_STOP  = 0x4002;

    /**
     * Recording codes 0x2010 to 0x2012 and capture codes 0x2020 to 0x2021 are positive, while the
     * music and capture error codes are negative.
     */
    public static final int RECORD_FILE_RECORD_START  = 0x2010;
    public static final int RECORD_FILE_RECORD_STOP  = 0x2011;
    public static final int RECORD_FILE_RECORD_ERROR  = 0x2012;
    /**
     * Music codes 0x2005 and 0x2007 equal WEILA_DYNAMIC_SCALING and WEILA_AGORA_LINKED_STOP; the
     * music error is negative (-0x2006), so a sign check separates it from the rest.
     */
    public static final int RECORD_FILE_PLAY_MUSIC_START  = 0x2005;
    public static final int RECORD_FILE_PLAY_MUSIC_STOP  = 0x2007;
    public static final int RECORD_FILE_PLAY_MUSIC_PREPARE  = 0x2008;
    public static final int RECORD_FILE_PLAY_MUSIC_FINISH  = 0x2009;
    public static final int RECORD_FILE_PLAY_MUSIC_ERROR  = -0x2006;

    public static final int RECORD_FILE_CAPTURE_START  = 0x2020;
    public static final int RECORD_FILE_CAPTURE_FINISH  = 0x2021;
    public static final int RECORD_FILE_CAPTURE_ERROR  = -0x2022;

    public static final int AID_INFO  = 0x8002;

    /*
        码率调整逻辑，需要明确当前是提高还是降低
    */
    public static final int PUSH_LEVEL_CHANGE_UP  = 0;
    public static final int PUSH_LEVEL_CHANGE_DOWN  = 1;

    /**
     * Role values start at 1, so 0 matches neither role.
     */
    public static final int ROLE_BROADCASTER      = 1;
    public static final int ROLE_AUDIENCE         = 2;

    /**
     * Three consecutive values in the 0xA0xx band.
     */
    public static final int SABINE_READY = 0xA000;
    public static final int SABINE_LOSS = 0xA001;
    public static final int SABINE_FINISH = 0xA002;

    // Broadcasts warning code
    public static final int INFO_MSG_RENDER_FIRST_FRAME = 214;
    /**
     * With INFO_MSG_RENDER_FIRST_FRAME above, these decimal codes fill 202 to 214 with no gaps,
     * unlike the hex codes elsewhere.
     */
    public static final int INFO_MSG_AUDIO_TRACK_NUM = 213;
    public static final int INFO_MSG_SEEK_COMPLETE = 212;
    public static final int INFO_MSG_CAMERA_STOP_FINISH = 211;
    public static final int INFO_MSG_CAMERA_ERROR = 210;
    public static final int INFO_MSG_CAST_VIDEO_ERROR = 209;
    public static final int INFO_MSG_FIRST_FRAME_FINISH = 208;
    public static final int INFO_MSG_CAST_VIDEO_STOP_FINISH = 207;
    public static final int INFO_MSG_CAST_VIDEO_COMPLETION = 206;
    public static final int INFO_MSG_CAST_IMAGE_COMPLETION = 205;
    public static final int INFO_MSG_CAST_VIDEO_START = 204;
    public static final int INFO_MSG_CAMERA_COMPLETION = 203;
    public static final int INFO_MSG_CAMERA_START = 202;

    /**
     * Each of these error codes has lowest hex digit 0 and the 0x0100 digit set, so both
     * getIsSyetemError and MASK_ERROR match them.
     */
    public static final int CAMERA_ERROR = 0x4100;

    public static final int MUXER_ERROR = 0x6100;
    public static final int AUDIO_ERROR = 0x9100;

    public static final int SURFACE_ERROR = 0x7100;
    public static final int MEDIACODEC_ERROR = 0x5100;


    /**
     * Status codes in the 0x30xx band; 0x3013 is skipped between MOMO_MEDIALOGS and
     * MOMO_UPDATE_URL.
     */
    public static final int MOMO_START  = 0x3000;
    public static final int MOMO_STOP  = 0x3001;
    public static final int MOMO_FLUSH  = 0x3002;
    public static final int MOMO_INFO  = 0x3003;
    public static final int MOMO_PUBLISHING  = 0x3004;
    public static final int MOMO_ADAPT_START  = 0x3005;//码率自适应开始
    public static final int MOMO_ADAPT_STOP  = 0x3006;//码率自适应结束
    public static final int MOMO_BUFFERING_START  = 0x3007;//缓冲开始
    public static final int MOMO_BUFFERING_END  = 0x3008;//缓冲结束
    public static final int MOMO_BUFFERING_UPDATE  = 0x3009;//缓冲码率更新
    public static final int MOMO_FRATERATE_UPDATE = 0x300A;//推流帧率更新
    public static final int MOMO_FILTER_INFO = 0x300B;//当前滤镜信息
    public static final int MOMO_PUSH_DROP_FRAME_START  = 0x300C; //开始将diamante丢帧
    public static final int MOMO_PUSH_DROP_FRAME_END  = 0x300D; //停止将diamante丢帧
    public static final int MOMO_VIDEO_DYNAMIC_SCALING  = 0x300E;//视频动态缩放
    public static final int MOMO_FILTER_INFO_EXT1  = 0x300F; //当前滤镜信息
    public static final int MOMO_CAMERA_AUTO_FOCUS  = 0x3010; //自动对焦
    public static final int MOMO_PUBLISHED = 0x3011;
    public static final int MOMO_MEDIALOGS = 0x3012;
    public static final int MOMO_UPDATE_URL = 0x3014;


    /**
     * 0x3100 and 0x3101 satisfy getIsSyetemError and getIsNetWorkError; MOMO_INFO_RECSCREEN 0x3102
     * shares the 0x31xx band but matches neither helper.
     */
    public static final int MOMO_ERROR_SYSTEM  = 0x3100;
    public static final int MOMO_ERROR_NETWORK  = 0x3101;
    public static final int MOMO_INFO_RECSCREEN  = 0x3102;


    /**
     * Keys 0x1001 to 0x100B reuse values of the 0x10xx event codes; for example, 0x1008 also names
     * every *_RTMP_PUBLISHED constant.
     */
    public static final int MOMO_KEYS_NET_EXT1 = 0x1001;
    public static final int MOMO_KEYS_SMOOTHING = 0x1002;
    public static final int MOMO_KEYS_WHITEN = 0x1003;
    public static final int MOMO_KEYS_BIGEYE = 0x1004;
    public static final int MOMO_KEYS_THINFACE = 0x1005;
    public static final int MOMO_KEYS_AUTOFOCUS = 0x1006;
    public static final int MOMO_KEYS_DYNAMIC_SCALING = 0x1007;
    public static final int MOMO_KEYS_CONFIG_JSON_DATA = 0x1008;
    public static final int MOMO_KEYS_LINKED_RENDER_AND_STOP = 0x1009;
    public static final int MOMO_KEYS_CAMERA_W_H = 0x100A;
    public static final int MOMO_KEYS_VIDEO_MUTE = 0x100B;


}
