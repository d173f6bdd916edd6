package com.dorrelix.qiaoqiao.base.vo;

import java.io.Serializable;

/**
 * A serializable holder for one chat user's data, with public snake_case fields and getters and
 * setters that only read or assign them. Boolean getters keep the field name (is_friend()), while
 * their setters drop the "is" (set_friend). The nested ExchangeBean holds four boolean flags and
 * is itself Serializable, so a ChatInfoBean that has an exchange object can be serialized whole.
 * Until set, numbers are 0, booleans false and references null.
 */
public class ChatInfoBean implements Serializable {

    public String last_active;
    public String pic;
    public int remote_num;
    public String name;
    public boolean is_forbidden;
    public int percent;
    public int self_num;
    public boolean is_friend;
    public String user_id;
    public int read_at;
    public ExchangeBean exchange;
    public boolean is_exchanged;
    public String source;
    public String created_at;
    public int gender;
    public int status;
    public int decouple_status;
    public String type;

    public String getLast_active() {
        return last_active;
    }

    public void setLast_active(String last_active) {
        this.last_active = last_active;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getRemote_num() {
        return remote_num;
    }

    public void setRemote_num(int remote_num) {
        this.remote_num = remote_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean is_forbidden() {
        return is_forbidden;
    }

    public void set_forbidden(boolean is_forbidden) {
        this.is_forbidden = is_forbidden;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getSelf_num() {
        return self_num;
    }

    public void setSelf_num(int self_num) {
        this.self_num = self_num;
    }

    public boolean is_friend() {
        return is_friend;
    }

    public void set_friend(boolean is_friend) {
        this.is_friend = is_friend;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getRead_at() {
        return read_at;
    }

    public void setRead_at(int read_at) {
        this.read_at = read_at;
    }

    public ExchangeBean getExchange() {
        return exchange;
    }

    public void setExchange(ExchangeBean exchange) {
        this.exchange = exchange;
    }

    public boolean is_exchanged() {
        return is_exchanged;
    }

    public void set_exchanged(boolean is_exchanged) {
        this.is_exchanged = is_exchanged;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDecouple_status() {
        return decouple_status;
    }

    public void setDecouple_status(int decouple_status) {
        this.decouple_status = decouple_status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class ExchangeBean implements Serializable {

        public boolean ack_from;
        public boolean is_ask;
        public boolean ack;
        public boolean ack_to;

        public boolean isAck_from() {
            return ack_from;
        }

        public void setAck_from(boolean ack_from) {
            this.ack_from = ack_from;
        }

        public boolean is_ask() {
            return is_ask;
        }

        public void set_ask(boolean is_ask) {
            this.is_ask = is_ask;
        }

        public boolean isAck() {
            return ack;
        }

        public void setAck(boolean ack) {
            this.ack = ack;
        }

        public boolean isAck_to() {
            return ack_to;
        }

        public void setAck_to(boolean ack_to) {
            this.ack_to = ack_to;
        }
    }
}
