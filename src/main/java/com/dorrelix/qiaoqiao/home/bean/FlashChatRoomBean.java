/*
 * Models a chat room entry and its members. FlashChatRoomList holds these rooms, each room holds
 * ChatRoomMember objects, and each member may carry a MemberDistance. Every field is public and
 * also has a getter and setter on that same field, so direct writes and setter calls are
 * interchangeable. Setters store the given object or list itself rather than a copy. All three
 * classes are Serializable without a serialVersionUID, so adding, removing or retyping a field
 * changes the computed id and breaks reading instances serialized before the change.
 */
package com.dorrelix.qiaoqiao.home.bean;

import java.io.Serializable;
import java.util.List;

public class FlashChatRoomBean implements Serializable {
    public String city;
    public String created_at;
    /**
     * elapse, time_to_close and time_to_hi are plain ints with no conversion in this class, so any
     * unit comes from whoever fills them.
     */
    public int elapse;
    public String id;
    /**
     * Null until set; getMembers returns this same list, so changes a caller makes to it show up
     * in the room.
     */
    public List<ChatRoomMember> members;
    public String name;
    /**
     * status and user_not_disturbing are raw ints with no constants or checks defined here, and
     * both read 0 when never set.
     */
    public int status;
    public int time_to_close;
    public int time_to_hi;
    public int user_not_disturbing;


    public String getCity() {
        return city;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getElapse() {
        return elapse;
    }

    public String getId() {
        return id;
    }

    public List<ChatRoomMember> getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getTime_to_close() {
        return time_to_close;
    }

    public int getTime_to_hi() {
        return time_to_hi;
    }

    public int getUser_not_disturbing() {
        return user_not_disturbing;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setElapse(int elapse) {
        this.elapse = elapse;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMembers(List<ChatRoomMember> members) {
        this.members = members;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime_to_close(int time_to_close) {
        this.time_to_close = time_to_close;
    }

    public void setTime_to_hi(int time_to_hi) {
        this.time_to_hi = time_to_hi;
    }

    public void setUser_not_disturbing(int user_not_disturbing) {
        this.user_not_disturbing = user_not_disturbing;
    }

    /**
     * One member of a room. Its user_id is a String, whereas ChatConvBean stores user_id as a
     * long, so moving an id between them needs parsing.
     */
    public static class ChatRoomMember implements Serializable {

        public String avatar;
        public boolean can_like;
        public boolean can_say_hi;
        public boolean can_send_msg;
        public int gender;
        public boolean is_active;
        public String last_active;
        public int msg_number;
        public String nickname;
        public String user_id;
        /**
         * Null unless set, so check it before reading its ints.
         */
        public MemberDistance distance;

        public int age;

        public int getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public MemberDistance getDistance() {
            return distance;
        }

        public int getGender() {
            return gender;
        }

        public String getLast_active() {
            return last_active;
        }

        public int getMsg_number() {
            return msg_number;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUser_id() {
            return user_id;
        }

        public boolean isCan_like() {
            return can_like;
        }

        public boolean isCan_say_hi() {
            return can_say_hi;
        }

        public boolean isCan_send_msg() {
            return can_send_msg;
        }

        public boolean isIs_active() {
            return is_active;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCan_like(boolean can_like) {
            this.can_like = can_like;
        }

        public void setCan_say_hi(boolean can_say_hi) {
            this.can_say_hi = can_say_hi;
        }

        public void setCan_send_msg(boolean can_send_msg) {
            this.can_send_msg = can_send_msg;
        }

        public void setDistance(MemberDistance distance) {
            this.distance = distance;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setIs_active(boolean is_active) {
            this.is_active = is_active;
        }

        public void setLast_active(String last_active) {
            this.last_active = last_active;
        }

        public void setMsg_number(int msg_number) {
            this.msg_number = msg_number;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }

    /**
     * Two ints for a member's distance. Both default to 0, so an unset value cannot be told apart
     * from a real zero.
     */
    public static class MemberDistance implements Serializable {
        public int distance;
        public int distanceTime;

        public int getDistance() {
            return distance;
        }

        public int getDistanceTime() {
            return distanceTime;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setDistanceTime(int distanceTime) {
            this.distanceTime = distanceTime;
        }
    }


}
