// Stand-in for Tencent's live-room RTC SDK (com.tencent.iliveroom/adapter), not served on Maven: only the members this project calls; no Tencent engine is present.
package com.tencent.adapter;

import com.tencent.iliveroom.TXILiveRoomDefine;

import java.util.List;

/** Audio callbacks of the live-room SDK, each doing nothing until overridden. */
public class TXILiveRoomAudioDelegateAdapter {
    public void onMusicPlayBegin() {}
    public void onMusicPlayFinish() {}
    public void onMusicPlayError(int errCode) {}
    public void onReportAudioVolumeIndicationOfSpeakers(List<TXIAudioVolumeInfo> speakers) {}
    public boolean onRecordAudioFrame(TXILiveRoomDefine.TXILiveRoomAudioFrame audioFrame) { return false; }
    public boolean onPlaybackAudioFrame(TXILiveRoomDefine.TXILiveRoomAudioFrame audioFrame) { return false; }
    public boolean onPlayPcmData(long uid, TXILiveRoomDefine.TXILiveRoomAudioFrame audioFrame) { return false; }
}
