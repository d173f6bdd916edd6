/*
 * Declares the contract for a background-music audio source. It joins ISurroundMusic and
 * AudioInput with headset-plug registration, channel count, mute controls, provider selection for
 * mixing and a PCM data callback.
 */
package com.dorviria.piplinemomoext.input.audio;

import com.dorviria.pipline.MomoInterface.audio.ISurroundMusic;
import com.dorviria.pipline.input.audio.AudioInput;

/**
 * 立体环绕声背景音乐接口
 * 
 * 
 */
public interface ISurroundMusicExt extends ISurroundMusic, AudioInput {

	void registerHeadsetPlugReceiver(boolean is32);
	void unRegisterHeadsetPlugReceiver();

	boolean getIsMusic();

	/**
	 * 获取音频声道数
	 * 
	 * @return
	 */
	int getChannelNum();

	/**
	 * 设置音频声道数
	 * 
	 * @param channelNum
	 */
	void setChannelNum(int channelNum);

	/**
	 * Takes the listener type nested in ExtAudioWrapper.
	 */
	void setAudioWrapperListener(
			ExtAudioWrapper.PushFilterAudioWrapperListener listener);

	void clearSurroundMusic();

	void setPusherType(int type);

	/**
	 * 开启播放数据透传
	 */
	void enablePlayDataCallback(boolean enable);

	/**
	 * 设置哪个音频混音
	 */
	void setExtAudioProvider(int provider);

	/**
	 * 是否静音
	 */
	void muteLocalAudioStream(boolean mute);

	/**
	 * 是否静音
	 */
	void muteSingerAudioStream(boolean mute);

	void onPcmDateCallback(byte[] data, int sourceType, int byteLen,
			Object sonnectionId, int isSingEar);

	/**
	 * Read-side counterpart of setExtAudioProvider.
	 */
	int getExtAudioProvider();

}
