/*
 * Pairs a ChatInfoBean conversation with a numeric user id. The fields are public and also reached
 * through getters and setters that read and write those same fields.
 */
package com.dorrelix.qiaoqiao.home.bean;

import com.dorrelix.qiaoqiao.base.vo.ChatInfoBean;

import java.io.Serializable;

public class ChatConvBean implements Serializable {
    public ChatInfoBean conv;
    public long user_id;

    public ChatInfoBean getConv() {
        return conv;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setConv(ChatInfoBean conv) {
        this.conv = conv;
    }
    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
