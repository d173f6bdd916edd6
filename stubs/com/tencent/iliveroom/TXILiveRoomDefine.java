// Stand-in for Tencent's live-room RTC SDK (com.tencent.iliveroom/adapter), not served on Maven: only the members this project calls; no Tencent engine is present.
package com.tencent.iliveroom;

import java.util.ArrayList;

/** Data types of the live-room SDK. */
public class TXILiveRoomDefine {
    public static class TXILiveSize {
        public int width;
        public int height;

        public TXILiveSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class TXILiveRoomStatus {
        public long userId;
        public int videoBitrate;
        public int audioBitrate;
        public int videoFps;
        public int videoGop;
        public int videoWidth;
        public int videoHeight;
        public int audioCacheDuration;
        public int videoCacheDuration;
        public long audioTotalBytes;
        public long videoTotalBytes;
        public long audioCaptureBytes;
        public long audioEncodeBytes;
        public long videoEncodeBytes;
        public int appCpu;
        public int sysCpu;
        public int upLossRate;
        public int audioBlockCount;
        public int audioExpandBlockCnt;
    }

    public static class TXILiveRoomAudioFrame {
        public byte[] audioData;
        public int audioSampleRate;
        public int audioChannels;
    }

    public static class TXILiveRoomMixUser {
        public long userId;
        public String roomId;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
    }

    public static class TXILiveRoomTranscodingConfig {
        public int videoWidth;
        public int videoHeight;
        public int videoBitrate;
        public int videoFramerate;
        public int videoGOP;
        public String backgroundPicUrl;
        public String mixExtraInfo;
        public ArrayList<TXILiveRoomMixUser> mixUsers = new ArrayList<>();
    }

    public static class TXILiveRoomLocalMixUser {
        public long userId;
    }

    public static class TXILiveRoomLocalMixConfig {
        public boolean onlyMixAudio;
        public ArrayList<TXILiveRoomLocalMixUser> mixUsers = new ArrayList<>();
    }

    public static class TXILiveRoomAVStatistic {
    }
}
