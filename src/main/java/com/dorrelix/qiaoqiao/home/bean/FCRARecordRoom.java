/*
 * Describes one room inside an assistant record: a name, a phrase, a room id and its members.
 * Members are kept as a raw List<Object>, so element types go unchecked at compile time and
 * callers must cast each one. The fields are private and reached only through the accessors.
 */
package com.dorrelix.qiaoqiao.home.bean;

import java.io.Serializable;
import java.util.List;

public class FCRARecordRoom implements Serializable {
    private List<Object> members;
    private String name;
    private String phrase;
    private String room_id;

    public List<Object> getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public String getPhrase() {
        return phrase;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setMembers(List<Object> members) {
        this.members = members;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
}
