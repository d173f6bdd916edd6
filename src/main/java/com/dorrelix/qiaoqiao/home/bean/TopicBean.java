package com.dorrelix.qiaoqiao.home.bean;

import java.io.Serializable;

/**
 * A square topic as the server lists it ({id, title}); isSelected is the pickers' own state.
 * Serializable, since the topic pickers pass their lists in intents.
 */
public class TopicBean implements Serializable {
    public String id;
    public String title;
    public boolean isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
