package com.dorrelix.qiaoqiao.home;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "ChatRoomAssistantScreen", opened by the route of the same name.
 */
public class ChatRoomAssistantScreenActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "ChatRoomAssistantScreen";
    }
}
