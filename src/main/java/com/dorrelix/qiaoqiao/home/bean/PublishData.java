package com.dorrelix.qiaoqiao.home.bean;

import java.io.Serializable;

/**
 * One date the signed-in user published, as the my-publish list (DatePublish "dates") carries it.
 * status 0 is a running date the user may end, 1 an ended or expired one.
 */
public class PublishData implements Serializable {
    public String id;
    public String title;
    public String location;
    public String time;
    public String topic;
    public String type;
    public int status;
    public String valid_date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public String getTime() {
        return time;
    }

    public String getTopic() {
        return topic;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getValid_date() {
        return valid_date;
    }
}
