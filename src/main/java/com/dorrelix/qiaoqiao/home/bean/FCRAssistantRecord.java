/*
 * Groups a list of FCRARecordRoom entries under one date string, forming the middle level between
 * FlashChatRoomAssistant records and individual rooms.
 */
package com.dorrelix.qiaoqiao.home.bean;

import java.io.Serializable;
import java.util.List;

public class FCRAssistantRecord implements Serializable {
    private String date;
    private List<FCRARecordRoom> rooms;

    public String getDate() {
        return date;
    }

    public List<FCRARecordRoom> getRooms() {
        return rooms;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRooms(List<FCRARecordRoom> rooms) {
        this.rooms = rooms;
    }
}
