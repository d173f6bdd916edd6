/*
 * A serializable wrapper around a map of ChatInfoBean values keyed by string, with a plain getter
 * and setter.
 */
package com.dorrelix.qiaoqiao.base.vo;

import java.io.Serializable;
import java.util.Map;

public class ChatListBean implements Serializable {


    public Map<String, ChatInfoBean> users;

    public Map<String, ChatInfoBean> getUsers() {
        return users;
    }

    public void setUsers(Map<String, ChatInfoBean> users) {
        this.users = users;
    }

}
