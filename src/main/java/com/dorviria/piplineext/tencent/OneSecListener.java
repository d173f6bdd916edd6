package com.dorviria.piplineext.tencent;

import com.tencent.iliveroom.TXILiveRoomDefine;

import java.util.ArrayList;

/**
 * Callbacks for room state, members, streams, mixing, cross-room links, CDN publishing and custom
 * messages. The final on parameters here does not bind implementations; they may drop or keep it.
 */
public interface OneSecListener {
	
	/**
	 * 房间状态回调
	 * @param roomName 当前房间名称
	 * @param status 当前房间状态
	 */
	void onStatus(final String roomName, final ArrayList<TXILiveRoomDefine.TXILiveRoomStatus> status);
	/**
	 *  SDK内部通知事件回调
	 */
	void onEvent(final long tinyID, final int param1, final String eventMsg);
	/**
	 * 进入房间事件通知
	 * @param event
	 * @param msg
	 */
	void onRoomEntered(final String roomName, final int event, final String msg);
	/**
	 * 离开房间事件通知
	 * @param event 
	 * @param msg
	 */
	void onRoomQuited(final String roomName, final int event, final String msg);
	/**
	 * 房间关闭回调
	 * @param roomName
	 */
	void onRoomClosed(final String roomName);
	/**
	 * 发生错误回调
	 * @param error
	 * @param msg
	 */
	void onError(final int error, final String msg);
	/**
	 * 警告回调
	 * @param warning
	 * @param msg
	 */
	void onWarning(final long tinyID, final int warning, final String msg);
	/**
	 * 用于接收用户自己定义的音视频相关的 Debug 信息
	 * @param msg
	 */
	void onDebugLog(String msg);
	
	
	// 房间成员事件回调
	
	/**
	 * 房间成员加入房间时触发
	 * @param identifier
	 * @param tinyID
	 */
	void onMemberIn(final String identifier, final long tinyID);
	/**
	 * 房间成员离开房间时触发
	 * @param identifier
	 * @param tinyID
	 */
	void onMemberOut(final String identifier, final long tinyID);
	/**
	 * 被踢出房间
	 * @param identifier
	 * @param tinyID
	 */
	void onKickOut(final String identifier, final long tinyID);
	/**
	 * 视频接收统计数据回调
	 * @param identifier
	 * @param bitrate 视频码率
	 * @param fps 视频接收帧率
	 */
	void onRoomVideoQosChanged(final String identifier, final int bitrate, final int fps);
	/**
	 * 音频流状态回调
	 * @param identifier 音频流 identifier
	 * @param tinyID 
	 * @param isMute 音频流状态
	 */
	void onRoomAudioMuted(final String identifier, final long tinyID, final boolean isMute);
	/**
	 * 视频流状态回调
	 * @param identifier 视频流 identifier
	 * @param tinyID
	 * @param isMute 视频流状态
	 */
	void onRoomVideoMuted(final String identifier, final long tinyID, final boolean isMute);
	/**
	 * 对端角色有视频流数据到达
	 * @param identifier
	 * @param tinyID
	 * @param videoType
	 */
	void onHasVideo(final String identifier, final long tinyID, final int videoType);
	/**
	 * 对端角色暂无视频流数据到达
	 * @param identifier
	 * @param tinyID
	 * @param videoType
	 */
	void onNoVideo(final String identifier, final long tinyID, final int videoType);
	/**
	 * 开始接收用户视频回调
	 * @param identifier
	 * @param tinyID
	 * @param videoType
	 */
	void onStartPlay(final String identifier, final long tinyID, final int videoType);
	
	// 混流
	void onSetMixTranscodingConfig(final int result, final String msg);
	/**
	 * Result of clearing the mix transcoding config, the counterpart of onSetMixTranscodingConfig;
	 * result and msg arrive as the caller reports them.
	 */
	void onClearMixTranscodingConfig(final int result, final String msg);
	
	// 连麦
	/**
	 * 连麦回调
	 * @param tinyID
	 * @param result 结果
	 * @param msg 详细信息
	 */
	void onConnectOtherRoom(final long tinyID, final int result, final String msg);
	/**
	 * 断开连麦回调
	 * @param result 结果
	 * @param msg 详细信息
	 */
	void onDisconnectOtherRoom(final int result, final String msg);
	// CDN
	void onStartPublishCDNStream(final int result, final String msg);
	/**
	 * Result of stopping CDN publishing, the counterpart of onStartPublishCDNStream.
	 */
	void onStopPublishCDNStream(final int result, final String msg);
	
	// 自定义消息
	/**
	 * 接收其它成员透传的自定义信息
	 * @param roomName 房间 ID
	 * @param tinyID 用户 ID
	 * @param msg 接收消息内容
	 */
	void onRecvMessage(final String roomName, final long tinyID, final byte[] msg);
	/**
	 * 成功接收到成员透传的自定义信息
	 * @param roomName 房间 ID
	 * @param tinyID 用户 ID
	 * @param streamType 消息流向类型
	 * @param msg 接收消息内容
	 */
	void onRecvStreamMessage(final String roomName, final long tinyID, final int streamType, final byte[] msg);
	/**
	 * 发送消息出错回调
	 * @param roomName 房间 ID
	 * @param tinyID 用户 ID
	 * @param streamType 消息流向类型
	 * @param msgId 消息 ID
	 * @param errCode 错误码
	 */
	void onStreamMessageError(final String roomName, final long tinyID, final int streamType, final int msgId, final int errCode);
}
