/*
 * Top level of the assistant history: a list of FCRAssistantRecord entries with a cursor id string
 * held beside them. Both fields are private and stay null until set.
 */
package com.dorrelix.qiaoqiao.home.bean;

import java.io.Serializable;
import java.util.List;

public class FlashChatRoomAssistant implements Serializable {
    private String cursor_id;
    private List<FCRAssistantRecord> records;

    public String getCursor_id() {
        return cursor_id;
    }

    public List<FCRAssistantRecord> getRecords() {
        return records;
    }

    public void setCursor_id(String cursor_id) {
        this.cursor_id = cursor_id;
    }

    public void setRecords(List<FCRAssistantRecord> records) {
        this.records = records;
    }
}
