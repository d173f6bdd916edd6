/*
 * Wraps the list of FlashChatRoomBean rooms; the list is null until set, and setRooms keeps the
 * given reference.
 */
package com.dorrelix.qiaoqiao.home.bean;

import java.io.Serializable;
import java.util.List;

public class FlashChatRoomList implements Serializable {
    public List<FlashChatRoomBean> rooms;

    public List<FlashChatRoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<FlashChatRoomBean> rooms) {
        this.rooms = rooms;
    }
}
