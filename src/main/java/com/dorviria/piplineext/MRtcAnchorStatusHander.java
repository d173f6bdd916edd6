package com.dorviria.piplineext;

/**
 * 管理主播 进入连麦，离开连麦状态
 */

public interface MRtcAnchorStatusHander {

    /**
     * 进入连麦
     *
     * @param sessionKey 主持人会话唯一id
     * @param anchorid   主播id
     * @param channelId  连麦主播后端唯一键
     * @param type       1=连麦   2= pk
     */
    void onAnchorEnter(long sessionKey, long anchorid, String channelId, int type);

    /**
     * 请求连麦
     *
     * @param sessionKey 主持人会话唯一id
     * @param anchorid   被邀请人id
     */
    void onAnchorLinkResponse(long sessionKey, long anchorid);

    /**
     * 断开连麦
     *
     * @param sessionKey 主持人会话唯一id
     * @param anchorid   被邀请人id
     */
    void onAnchorUnlinkResponse(long sessionKey, long anchorid);

    /**
     * 主动离开连麦
     *
     * @param sessionKey 连麦会话id
     * @param anchorid   主播id
     */
    void onAnchorExit(long sessionKey, long anchorid);
}
