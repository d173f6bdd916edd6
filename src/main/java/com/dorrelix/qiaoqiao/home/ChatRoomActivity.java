package com.dorrelix.qiaoqiao.home;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "ChatRoom", opened by the route of the same name.
 */
public class ChatRoomActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "ChatRoom";
    }
}
